package func

typealias Action0 = () -> Unit
