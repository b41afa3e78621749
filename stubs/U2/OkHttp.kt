// U2: OkHttp types under their short names.
package U2

typealias S = okhttp3.ResponseBody
typealias J_2 = okhttp3.Request
typealias N_2 = okhttp3.Response
typealias f = okhttp3.Callback
