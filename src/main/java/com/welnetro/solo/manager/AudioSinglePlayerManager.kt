/*
 * Tracks audio players so that registering one stops every other tracked player, leaving one
 * playing at a time.
 */
package com.welnetro.solo.manager

import app.audio.callback.AudioPlayer
import java.util.HashSet

/**
 *
 * 当前播放的可能是多个对象
 */
object AudioSinglePlayerManager {
    private val playing = HashSet<AudioPlayer>()


    fun addPlaying(player: AudioPlayer){
        playing.forEach { tracked->
            if (tracked != player)
                tracked.stop()
        }
        playing.add(player)

    }


    /**
     * Stops players but keeps them in the set; only removePlay removes them.
     */
    fun releaseAll(){
        playing.forEach { it.stop() }
    }

    fun removePlay(player: AudioPlayer){
        playing.remove(player)
    }
}
