// client: OkHttp's Call.Factory and HttpUrl under the names the code uses.
package client

typealias CallFactory = okhttp3.Call.Factory
typealias BaseUrl = okhttp3.HttpUrl
