/*
 * Callback through which the chat picker reports a choice, with -1 for none.
 */
package cn.jj.mobile.games.mahjong.game.component;

public interface EmotionSelectView$OnSelectEmotion {
    public void onSelectEmotion(int emotionId, int phraseId);
}
