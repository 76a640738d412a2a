package com.valvorio.gamebox.domain;

/**
 * Reply of the prize list request; the draw screen reads nothing from it.
 */
public class CoinDrawPrizeResult {
}
