/*
 * Exposes the wifi security and strength enums under the names used in the network package.
 */
package network

typealias SecurityType = wifi.SecurityType
typealias WifiStandard = wifi.Strength
