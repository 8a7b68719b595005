// Stands in for a sound-effect player library; PreAct only holds a field of this type.
package com.sound.effect.player;

public class SoundEffectPlayer {
}
