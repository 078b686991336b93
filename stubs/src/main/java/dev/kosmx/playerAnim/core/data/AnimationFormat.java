// Stand-in for Player Animator's AnimationFormat: where a keyframe animation came from.
package dev.kosmx.playerAnim.core.data;

/**
 * Only two of the library's formats are listed here.
 */
public enum AnimationFormat { JSON_EMOTECRAFT, UNKNOWN }
