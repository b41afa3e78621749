package com.bradelin.wifianalyzer;

/**
 * Declares no members, so it offers no menu resource fields.
 */
public final class R$menu {
}
