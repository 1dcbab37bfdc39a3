package com.tormetix.gamebooster.utils;

/** Kept by the older game tray; it calls nothing on it. */
public class GameTrayHelper {
}
