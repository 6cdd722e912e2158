package com.galmeto.base.helper.soundpool

/**
 * Pool sound id plus newest stream id; 0 means no stream.
 */
class SoundRes ( var soundId: Int=0 ,var streamId :Int=0) {
}
