// Stands in for the ad SDK source object that WifiFlexHelper kind 25 keeps; no member of it is used.
package ads

interface AdSource
