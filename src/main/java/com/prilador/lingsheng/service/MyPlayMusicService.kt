package com.prilador.lingsheng.service

import snow.player.PlayerService

/** The app's player service: every PlayerClient of it shares one playlist. */
class MyPlayMusicService : PlayerService()
