package flow

/** kotlinx's MutableStateFlow under a type that Java code can name. */
interface MutableStateFlow<T> : kotlinx.coroutines.flow.MutableStateFlow<T>

private class StateFlowHolder<T>(flow: kotlinx.coroutines.flow.MutableStateFlow<T>) :
    MutableStateFlow<T>, kotlinx.coroutines.flow.MutableStateFlow<T> by flow

fun <T> MutableStateFlow(value: T): MutableStateFlow<T> = StateFlowHolder(kotlinx.coroutines.flow.MutableStateFlow(value))
