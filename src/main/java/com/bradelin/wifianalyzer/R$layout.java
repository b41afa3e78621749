package com.bradelin.wifianalyzer;

/**
 * Declares no members; layout ids are used as literal numbers instead.
 */
public final class R$layout {
}
