/*
 * Keeps one process-wide static map from integer match ID to GameStateHolder, so session objects
 * registered with addGameData can be fetched or removed anywhere by that key. Adding under an
 * existing key replaces the earlier holder. Lookups of unknown keys return null, and removing them
 * does nothing.
 */
package cn.jj.service.data.game;

import cn.jj.service.core.state.GameStateHolder;

import java.util.HashMap;

/*
 * addGameData
 * getGameData
 * 存放实现了GameStateHolder接口的相关对象
 * 例如可以存放GameData对象，保证进行管理封装
 *  
 * */
public class GameDataContainter {
    
    private static HashMap m_Map = new HashMap();

    public static void addGameData(int a_MatchId,GameStateHolder a_GameData ){
        m_Map.put(a_MatchId, a_GameData);
    }
    
    /*
     * 
     * 返回可能为空，请调用者做空指针判断
     * */
    public static GameStateHolder getGameData(int a_matchType){
        if(m_Map.size()>0){
            if(m_Map.containsKey(a_matchType)){
                return (GameStateHolder)m_Map.get(a_matchType);
            }
        }
        return null;
    }
    
    public static void removeGameData(int a_matchType){
        if(m_Map.size()>0){
            if(m_Map.containsKey(a_matchType)){
                m_Map.remove(a_matchType);
            }
        }
    }
    
    public static void reset(){
        if(m_Map.size()>0){
            m_Map.clear();
        }
    }
}
