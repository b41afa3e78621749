package com.bradelin.wifianalyzer;

/**
 * Declares no members, so it offers no array resource fields.
 */
public final class R$array {
}
