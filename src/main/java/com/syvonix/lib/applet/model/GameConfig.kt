package com.syvonix.lib.applet.model

/** A mini-game's game.json (or the config the game service updates) as the runtime keeps it. */
class GameConfig
