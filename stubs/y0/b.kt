// y0.b: the crash body under its short name.
package y0

typealias b = crashdata.CrashBody
