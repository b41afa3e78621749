package com.bradelin.wifianalyzer;

/**
 * Declares no members; view ids are used as literal numbers instead.
 */
public final class R$id {
}
