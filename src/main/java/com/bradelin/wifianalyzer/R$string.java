package com.bradelin.wifianalyzer;

/**
 * Declares no members; string ids are used as literal numbers instead.
 */
public final class R$string {
}
