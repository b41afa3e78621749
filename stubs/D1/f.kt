// D1.f: the forwarding flow collector under its short name.
package D1

typealias f = app.store.ForwardingCollector
