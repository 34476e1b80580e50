package cn.jj.mobile.games.mahjong.util;

import cn.jj.mobile.games.mahjong.service.data.MahjongData;
import cn.jj.mobile.games.mahjong.service.data.MahjongHand;
import cn.jj.service.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MahjongUtil {
    private static final String TAG = "MahjongUtil";

    /**
     * Shared hun tile for every check in this class. isHun compares ids against it, so while it is
     * null no tile is hun and the hun-filling paths in the shape checks never run. checkTing also
     * does nothing without it.
     */
    private static Tile m_hun = null;
    private static boolean mIsOnlyOneHun = false;

    /**
     * Sets how wide isHun's id match is. It starts true, so by default every tile whose id agrees
     * with the hun's above bit 8 counts as hun. That is a wider set than the id >> 4 match used
     * after setFixedHun(false), because any id >> 4 match also matches on id >> 8.
     */
    private static boolean m_bFixedHun = true;

    /**
     * Read through isCanChi; while false, checkChi returns an empty list for every tile.
     */
    private static boolean mCanChi = true;

    /**
     * Read through isCanPong; while false, checkPeng returns an empty list for every tile.
     */
    private static boolean mCanPong = true;

    /**
     * Holds one TingResult per discard kind. checkTing clears it on entry and returns this same
     * list object, so a list a caller kept changes on the next checkTing call.
     */
    private static List m_TingResult = new LinkedList();

    // Bit masks over the 27 suited positions, one per arrangement of the combined dragon.
    private static int[] anSchemeNeedStone = {76620873, 38422601, 76583570, 19286162, 38310692, 19211556};

    /**
     * Per-fan enable flags indexed by fan id. calculateFans sets every entry true at the start of
     * each scoring, and checkers set entries false for fans their pattern already contains. A
     * cleared flag only stops fans checked later, because calculateFans tests the flag before
     * calling checkFan. The order of ids in each m_Fans list therefore decides which fan
     * suppresses which.
     */
    private static boolean[] m_arrbEnableFan = new boolean[128];

    // Fan ids to check, indexed by hand type (or pung count) and then by the colour layout of the hand.
    private static final int[][][] m_Fans = {
        {
            {2, 12, 13, 15, 21, 22, 24, 25, 26, 27, 29, 30, 35, 36, 39, 51, 55, 54, 61, 62, 63, 67, 68, 70, 71, 76,
                    77, 78},
            new int[0],
            {2, 13, 15, 22, 27, 29, 39, 48, 51, 54, 55, 61, 63, 68, 70, 71, 76, 77, 78},
            {22, 27, 29, 38, 39, 40, 49, 51, 54, 55, 61, 63, 68, 69, 70, 71, 74, 76, 77, 78, 90, 93, 94},
            {13, 15, 22, 24, 25, 26, 27, 28, 29, 30, 35, 36, 38, 39, 40, 49, 51, 54, 55, 61, 62, 63, 67, 68, 69, 70,
                    71, 74, 75, 76, 77, 78, 90, 93, 94},
            new int[0]
        },
        {
            {2, 3, 21, 22, 24, 25, 26, 27, 29, 30, 35, 36, 39, 51, 54, 55, 61, 63, 66, 67, 68, 70, 71, 72, 73, 76, 77,
                    78},
            new int[0],
            {2, 22, 27, 29, 39, 48, 51, 54, 55, 58, 59, 60, 61, 63, 66, 68, 70, 71, 72, 73, 76, 77, 78},
            {22, 27, 29, 38, 39, 40, 49, 51, 54, 55, 58, 59, 60, 61, 63, 66, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77,
                    78, 93, 94},
            {22, 24, 25, 26, 27, 29, 30, 35, 36, 38, 39, 40, 49, 51, 54, 55, 61, 63, 66, 67, 68, 69, 70, 71, 72, 73,
                    74, 75, 76, 77, 78, 93, 94},
            {38, 40, 49, 50, 51, 54, 55, 58, 59, 60, 61, 63, 66, 69, 71, 72, 73, 76, 77, 78}
        },
        {
            {2, 3, 21, 24, 25, 26, 30, 35, 36, 39, 51, 52, 54, 55, 56, 61, 63, 65, 66, 67, 68, 70, 71, 72, 73, 76, 77,
                    78},
            new int[0],
            {2, 9, 39, 48, 51, 52, 53, 54, 55, 56, 58, 59, 60, 61, 63, 65, 66, 68, 70, 71, 72, 73, 76, 77, 78},
            {9, 39, 51, 52, 53, 54, 55, 56, 58, 59, 60, 61, 63, 64, 65, 66, 68, 69, 70, 71, 72, 73, 74, 76, 77, 78},
            {24, 25, 26, 30, 35, 36, 39, 51, 52, 54, 55, 56, 61, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75,
                    76, 77, 78},
            {50, 51, 52, 54, 55, 56, 58, 59, 60, 61, 63, 64, 65, 66, 69, 71, 72, 73, 76, 77, 78}
        },
        {
            {2, 16, 21, 24, 25, 26, 23, 32, 35, 36, 39, 51, 52, 55, 56, 61, 63, 65, 66, 67, 72, 73, 76, 77, 78},
            new int[0],
            {1, 2, 8, 9, 16, 23, 32, 37, 39, 48, 51, 52, 53, 54, 55, 56, 58, 59, 60, 61, 63, 65, 66, 72, 73, 76, 77,
                    78},
            {1, 8, 9, 16, 23, 31, 32, 37, 39, 41, 51, 52, 53, 54, 55, 56, 58, 59, 60, 61, 63, 64, 65, 66, 71, 72, 73,
                    74, 76, 77, 78, 91},
            {16, 23, 24, 25, 26, 30, 31, 32, 35, 36, 39, 41, 51, 52, 54, 55, 56, 61, 63, 64, 65, 66, 67, 71, 72, 73,
                    74, 75, 76, 77, 78, 91},
            {16, 31, 32, 41, 50, 51, 52, 54, 55, 56, 58, 59, 60, 61, 63, 64, 65, 66, 71, 72, 73, 76, 77, 78}
        },
        {
            {2, 4, 11, 14, 16, 20, 21, 23, 24, 25, 26, 35, 36, 39, 47, 51, 52, 55, 61, 63, 65, 66, 67, 32, 72, 78},
            {81, 0, 1, 4, 8, 9, 10, 11, 16, 32, 37, 47, 51, 52, 53, 54, 55, 56, 58, 59, 60, 61, 63, 65, 66, 73, 78},
            {0, 1, 2, 4, 8, 9, 11, 14, 16, 17, 23, 32, 37, 39, 47, 48, 51, 52, 53, 55, 56, 58, 59, 60, 61, 63, 65, 66,
                    72, 73, 78},
            {0, 1, 4, 8, 9, 11, 16, 17, 23, 31, 32, 37, 39, 41, 47, 51, 52, 53, 54, 55, 56, 58, 59, 60, 61, 63, 64,
                    65, 66, 71, 72, 73, 74, 78, 89, 91},
            {4, 7, 11, 14, 16, 20, 23, 24, 25, 26, 30, 31, 32, 35, 36, 39, 41, 47, 51, 52, 54, 55, 56, 61, 63, 64, 65,
                    66, 67, 71, 72, 73, 74, 75, 78, 89, 91},
            {4, 11, 16, 17, 31, 32, 41, 47, 50, 51, 52, 54, 55, 56, 58, 59, 60, 61, 63, 64, 65, 66, 71, 72, 73, 78,
                    89}
        },
        {
            {2, 5, 12, 18, 21, 24, 25, 26, 30, 35, 36, 39, 63, 67},
            {10, 18, 63},
            {2, 17, 18, 39, 48, 63},
            {17, 18, 39, 63, 74},
            {7, 18, 24, 25, 26, 35, 36, 39, 63, 67, 74, 75},
            {17, 18, 50, 63}
        },
        {new int[0], new int[0], new int[0], new int[0], new int[0], {6}},
        {new int[0], new int[0], new int[0], new int[0], new int[0], {19, 34, 33}},
        {
            new int[0], new int[0], new int[0],
            {34, 55, 58, 59, 60, 61, 63, 66, 72, 73, 76, 77, 78},
            {34, 55, 61, 62, 63, 66, 72, 73, 75, 76, 77, 78},
            {34, 50, 55, 58, 59, 60, 61, 63, 66, 72, 73, 76, 77, 78}
        }
    };

    // Fan values by fan id; the second row is used for game 1017.
    private static final int[][] m_arrFans = {
        {88, 88, 88, 88, 88, 88, 88, 64, 64, 64, 64, 64, 64, 48, 48, 32, 32, 32,
            24, 24, 24, 24, 24, 24, 24, 24, 24, 16, 16, 16, 16, 16, 16, 12, 12, 12, 12, 12, 8, 8, 8, 8, 8, 8, 8, 8, 8,
            6, 6, 6, 6, 6, 6, 6, 4, 4, 4, 4, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 168,
            32, 24, 16, 88, 88, 32, 16, 6, 4, 4, 2, 2, 2, 3, 1, 24, 1, 1, 1, 32, 2},
        {88, 88, 88, 88, 88, 88, 88, 64, 64, 64, 64, 64, 64, 48, 48, 32, 32, 32, 24, 24, 24, 24, 24, 24, 24, 24, 24,
            16, 16, 16, 16, 16, 16, 12, 12, 12, 12, 12, 8, 8, 8, 8, 8, 8, 8, 8, 8, 6, 6, 6, 6, 6, 6, 6, 4, 4, 4, 4, 2,
            2, 2, 2, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 8, 1, 168, 32, 16, 16, 88, 88, 32, 16, 6, 4, 4,
            2, 2, 2, 4, 2, 24, 1, 1, 2, 32, 0}
    };

    /**
     * Display names by fan id, read only through getFanNameById; getFanNameMaxNum reports this
     * array's length.
     */
    private static final String[] m_arrFanName = {"\u5927\u56db\u559c", "\u5927\u4e09\u5143", "\u7eff\u4e00\u8272",
            "\u4e5d\u83b2\u5b9d\u706f", "\u56db\u6760", "\u8fde\u4e03\u5bf9", "\u5341\u4e09\u5e7a",
            "\u6e05\u5e7a\u4e5d", "\u5c0f\u56db\u559c", "\u5c0f\u4e09\u5143", "\u5b57\u4e00\u8272",
            "\u56db\u6697\u523b", "\u4e00\u8272\u53cc\u9f99\u4f1a", "\u4e00\u8272\u56db\u540c\u987a",
            "\u4e00\u8272\u56db\u8282\u9ad8", "\u4e00\u8272\u56db\u6b65\u9ad8", "\u4e09\u6760", "\u6df7\u5e7a\u4e5d",
            "\u4e03\u5bf9", "\u4e03\u661f\u4e0d\u9760", "\u5168\u53cc\u523b", "\u6e05\u4e00\u8272",
            "\u4e00\u8272\u4e09\u540c\u987a", "\u4e00\u8272\u4e09\u8282\u9ad8", "\u5168\u5927", "\u5168\u4e2d",
            "\u5168\u5c0f", "\u6e05\u9f99", "\u4e09\u8272\u53cc\u9f99\u4f1a", "\u4e00\u8272\u4e09\u6b65\u9ad8",
            "\u5168\u5e26\u4e94", "\u4e09\u540c\u523b", "\u4e09\u6697\u523b", "\u5168\u4e0d\u9760",
            "\u7ec4\u5408\u9f99", "\u5927\u4e8e\u4e94", "\u5c0f\u4e8e\u4e94", "\u4e09\u98ce\u523b", "\u82b1\u9f99",
            "\u63a8\u4e0d\u5012", "\u4e09\u8272\u4e09\u540c\u987a", "\u4e09\u8272\u4e09\u8282\u9ad8",
            "\u65e0\u756a\u548c", "\u5999\u624b\u56de\u6625", "\u6d77\u5e95\u635e\u6708", "\u6760\u4e0a\u5f00\u82b1",
            "\u62a2\u6760\u548c", "\u78b0\u78b0\u548c", "\u6df7\u4e00\u8272", "\u4e09\u8272\u4e09\u6b65\u9ad8",
            "\u4e94\u95e8\u9f50", "\u5168\u6c42\u4eba", "\u53cc\u6697\u523b", "\u53cc\u7bad\u523b",
            "\u5168\u5e26\u5e7a", "\u4e0d\u6c42\u4eba", "\u53cc\u660e\u6760", "\u548c\u7edd\u5f20", "\u7bad\u523b",
            "\u5708\u98ce\u523b", "\u95e8\u98ce\u523b", "\u95e8\u524d\u6e05", "\u5e73\u548c", "\u56db\u5f52\u4e00",
            "\u53cc\u540c\u523b", "\u53cc\u6697\u523b", "\u6697\u6760", "\u65ad\u5e7a\u4e5d", "\u4e00\u822c\u9ad8",
            "\u559c\u76f8\u9022", "\u8fde\u516d", "\u8001\u5c11\u526f", "\u5e7a\u4e5d\u523b", "\u660e\u6760",
            "\u7f3a\u4e00\u95e8", "\u65e0\u5b57", "\u8fb9\u5f20", "\u574e\u5f20", "\u5355\u9493\u5c06", "\u81ea\u6478",
            "\u82b1\u724c", "\u56db\u65b9\u5927\u53d1\u8d22", "\u5929\u548c", "\u5730\u548c", "\u4eba\u548c",
            "\u6df7\u6760", "\u516b\u4ed9\u8fc7\u6d77", "\u4e03\u62a2\u4e00", "\u5929\u542c", "\u6df7\u56db\u8282",
            "\u6df7\u56db\u6b65", "\u6df7\u4e09\u8282", "\u65e0\u6df7", "\u6df7\u9f99", "\u6df7\u4e09\u6b65",
            "\u62a5\u542c", "\u4e8c\u4e94\u516b\u5c06", "\u56db\u541b\u5b50", "\u6625\u590f\u79cb\u51ac",
            "\u5b63\u82b1", "\u5e7a\u4e5d\u5934", "\u56db\u6df7\u548c", "\u80e1"};

	/**
	 * Finds the TingResult whose discard has tileDiscard's colour and value, appending a new one
	 * to m_TingResult when none matches. It then passes the wait tile's colour and value, the fan
	 * total and the remaining count to addBeanList. Matching by kind rather than id means two
	 * copies of the same tile share one entry. Returns addBeanList's answer, or false without
	 * touching the list when tileDiscard is null.
	 */
	private static boolean addTingResult(Tile tileDiscard,int nHunColor,int nHunValue,int nFan,int nRemainNum)
	{
		TingResult rs = null;
		boolean bAdd = false;
		if(tileDiscard!=null) {
			for (Iterator iter = m_TingResult.iterator(); iter.hasNext();) {
				TingResult element = (TingResult) iter.next();
				if(element.getDiscardColor() == tileDiscard.getColor()&&element.getDiscardValue() == tileDiscard.getValue())
				{
					rs = element;
					break;
				}
			}
			if(rs==null)
			{
				rs = new TingResult();
				rs.setDiscardTile(tileDiscard.getColor(),tileDiscard.getValue());
				m_TingResult.add(rs);
			}

			bAdd = rs.addBeanList(nHunColor,nHunValue,nFan,nRemainNum);
		}

		return bAdd;

	}

    /**
     * Fills hr (sets) and tr (whole-hand counts) from one candidate. Resultants 0, 4 and 8 carry
     * decomposed hands and go to the list overload. Every other resultant is read from its lonely
     * tiles, which adds only to tr, so hr stays at zero and set-based checks see no runs or
     * triplets.
     */
    private static void buildHandRelation(HuResult rs, HandRelation hr, TileRelation tr) {
        if(rs == null){
            return;
        }

        int nResultant = rs.getResultant();
        Logger.debug(TAG, "buildHandRelation IN, nResultant=" + nResultant);
        switch(nResultant){
        case 0:
        case 4:
        case 8:
            buildHandRelation(rs.getHands(), hr, tr);
            break;
        default:
            {
                List list = rs.getLonelyTiles();
                if(list != null){
                    for (Iterator iter = list.iterator(); iter.hasNext();) {
                        Tile t = (Tile) iter.next();
                        int nColor = t.getColor();

                        // m_nAllColors counts distinct colours, so it is raised only for the first
                        // tile of a colour, tested before that colour's count grows.
                        if(nColor < tr.m_arrAllColors.length && tr.m_arrAllColors[nColor] == 0){
                            tr.m_nAllColors++;
                        }
                        if(nColor < tr.m_arrAllColors.length){
                            tr.m_arrAllColors[nColor]++;
                        }

                        // Positions run 0..33: for example colour 2 value 4 maps to 22, and a
                        // colour 3 tile with value 1 maps to 28.
                        int nPos = getHashCode(nColor, t.getValue());
                        if(nPos < tr.m_arrAllTileTypes.length){
                            tr.m_arrAllTileTypes[nPos]++;
                        }
                    }
                }
            }

            break;
        }
    }

    /**
     * Adds each hand's tiles to tr and its shape to hr, keyed on the hand's first tile. A hand
     * whose first tile has an out-of-range colour or position is skipped whole, so neither its
     * colour nor its tiles are counted.
     */
    private static void buildHandRelation(List lstHand, HandRelation hr, TileRelation tr) {
        if(lstHand != null){
            for (Iterator iter = lstHand.iterator(); iter.hasNext();) {
                MahjongHand hand = (MahjongHand) iter.next();

                List list = hand.getTiles();
                if(list != null){
                    Tile tileHand = (Tile) list.get(0);

                    if(tileHand != null){
                        int nColor = tileHand.getColor();
                        int nValue = tileHand.getValue();
                        if(nColor >= tr.m_arrAllColors.length || getHashCode(nColor, nValue) >= tr.m_arrAllTileTypes.length){
                            continue;
                        }

                        // The distinct-colour count has to be taken before the switch below raises
                        // this colour's tile count.
                        if(tr.m_arrAllColors[nColor] == 0) {
                            tr.m_nAllColors++;
                        }

                        switch(hand.getType()){
                        // Type 1 is a run of three. hr records its lowest value and tr gets one
                        // tile at each of three positions; colour 1 value 3, for example, adds to
                        // positions 12, 13 and 14.
                        case 1:
                            hr.m_nShun++;
                            if(nColor < hr.m_arrShun.length
                                    && nValue < hr.m_arrShun[nColor].length
                                    && getHashCode(nColor, nValue + 2) < tr.m_arrAllTileTypes.length){
                                hr.m_arrShun[nColor][nValue]++;
                                tr.m_arrAllColors[nColor] += 3;
                                tr.m_arrAllTileTypes[getHashCode(nColor, nValue)]++;
                                tr.m_arrAllTileTypes[getHashCode(nColor, nValue + 1)]++;
                                tr.m_arrAllTileTypes[getHashCode(nColor, nValue + 2)]++;
                            }
                            break;
                        // Type 2 counts as a triplet in hr and adds three tiles at a single
                        // position.
                        case 2:
                        	hr.m_nKe++;
                            if(nColor < hr.m_arrKe.length && nValue < hr.m_arrKe[nColor].length){
                                hr.m_arrKe[nColor][nValue]++;
                                tr.m_arrAllColors[nColor] += 3;
                                tr.m_arrAllTileTypes[getHashCode(nColor, nValue)] += 3;
                            }
                            break;
                        // Type 3, the pair, adds two tiles to tr but nothing to hr, so m_nShun
                        // plus m_nKe counts only the other sets.
                        case 3:
                        	tr.m_arrAllColors[nColor] += 2;
                        	tr.m_arrAllTileTypes[getHashCode(nColor, nValue)] += 2;
                        	break;
                        // Types 4 and 5 go into hr exactly like a triplet, so triplet-based checks
                        // treat four of a kind the same way, while tr receives all four tiles.
                        case 4:
                        case 5:
                            hr.m_nKe++;
                            if(nColor < hr.m_arrKe.length && nValue < hr.m_arrKe[nColor].length){
                                hr.m_arrKe[nColor][nValue]++;
                                tr.m_arrAllColors[nColor] += 4;
                                tr.m_arrAllTileTypes[getHashCode(nColor, nValue)] += 4;
                            }
                            break;
                        // Type 6 spreads its three tiles three values apart, so value 1 fills
                        // values 1, 4 and 7; it is left out of hr entirely.
                        case 6:
                            tr.m_arrAllColors[nColor] += 3;
                            if(getHashCode(nColor, nValue + 6) < tr.m_arrAllTileTypes.length){
                                tr.m_arrAllTileTypes[getHashCode(nColor, nValue)]++;
                                tr.m_arrAllTileTypes[getHashCode(nColor, nValue + 3)]++;
                                tr.m_arrAllTileTypes[getHashCode(nColor, nValue + 6)]++;
                            }
                            break;
                        default: break;
                        }
                    }
                }

            }
        }
    }

	/**
	 * Splits the param's tiles into tr.m_HunTiles and tr.m_NormalTiles in input order, and counts
	 * only the normal tiles per colour and per position. m_nHandColors and m_nHandTileTypes count
	 * distinct colours and distinct positions. A null param or tile list yields an empty relation.
	 */
	private static TileRelation buildTileRelation(CheckParam c) {
        TileRelation tr = new TileRelation();

		if (c != null) {

			List lstHand = c.getTiles();
			if (lstHand != null) {
				Iterator it = lstHand.iterator();

				Tile tHand = null;
				int nColor = 0;
				int nValue = 0;
				while (it.hasNext()) {
					tHand = (Tile) it.next();
					// Hun tiles stay uncounted here because each shape check later decides,
					// through useHun, which position every hun takes.
					if(isHun(tHand)){
                        tr.m_HunTiles.add(tHand);
                    }else{
                        tr.m_NormalTiles.add(tHand);
        				nColor = tHand.getColor();
        				nValue = tHand.getValue();
        				if (nColor < tr.m_arrHandColors.length) {
        					if(tr.m_arrHandColors[nColor] == 0){
                                tr.m_nHandColors++;
                            }
        					tr.m_arrHandColors[nColor]++;

        					int nPos = getHashCode(nColor, nValue);
        					if (nPos < tr.m_arrHandTileTypes.length) {
        					    if(tr.m_arrHandTileTypes[nPos] == 0){
                                    tr.m_nHandTileTypes++;
                                }

        						tr.m_arrHandTileTypes[nPos]++;
        					}
        				}else{
        		            // A tile with an out-of-range colour is still kept in m_NormalTiles
        		            // but adds to no count.
        		            Logger.error(TAG, "buildTileRelation ERROR, tile=" + tHand);
        		        }
                    }
				}
			}
		}
		return tr;
	}

	/**
	 * Scores rs in place, writing each fan's multiplier with setFanType and the running total with
	 * add/del/setMaxFans. The resultant picks the path. Resultant 9 gets a fixed base. Every other
	 * resultant runs the m_Fans list from getEntry through checkFan, then applies win-mode bits,
	 * pair fans and the extras that need the minimum-fan threshold. It reads and rewrites the
	 * shared m_arrbEnableFan, so scorings have to run one at a time.
	 */
	private static void calculateFans(CheckParam c, HuResult rs){

		if(c != null && rs != null) {
		    if(Logger.isDebug) Logger.debug(TAG, "calculateFans IN, hands=" + rs.getHands()
		            + ", tiles=" + rs.getLonelyTiles() + ",huTile=" + c.getHuTile());
			// The total is rebuilt from zero on every call, so a result scored again does not keep
			// its earlier sum.
			rs.setMaxFans(0);

			// Every flag is re-enabled first, because the array is static and the previous scoring
			// may have cleared any of them.
			for (int i = 0; i < m_arrbEnableFan.length; i++) {
				m_arrbEnableFan[i] = true;
			}

			// The relations are rebuilt from rs rather than from the param, so they count this
			// candidate's hands and recoloured hun tiles.
			HandRelation hr = new HandRelation();
			TileRelation tr = new TileRelation();
			buildHandRelation(rs, hr, tr);
			// Resultant 9 comes from checkSiHun and has no sets to check: it starts at 32 and adds
			// only win-mode and flower fans. With win mode 0x30, for example, fan 79 is added
			// first and then taken back when bit 0x20 adds fan 82, leaving 32 plus fan 82's value.
			if(rs.getResultant() == 9){
                rs.setFanType(101, 1);
                rs.setMaxFans(32);
                // (winMode & 0x10) == 16 is the same test as the > 0 form used elsewhere for this
                // bit.
                if((c.getWinMode() & 0x10) == 16){
				    rs.setFanType(79, 1);
				    rs.addMaxFans(getFansById(c.getGameId(), 79));
				}
                // Bit 0x20 disables fan 88 and takes back fans 79 and 55 if they were already
                // counted, subtracting their values.
                if((c.getWinMode() & 0x20) > 0){
                    rs.setFanType(82, 1);
                    rs.addMaxFans(getFansById(c.getGameId(), 82));
                    m_arrbEnableFan[88] = false;
                    if(rs.getFansType(79) > 0){
                        rs.setFanType(79, 0);
                        rs.delMaxFans(getFansById(c.getGameId(), 79));
                    }
                    if(rs.getFansType(55) > 0){
                        rs.setFanType(55, 0);
                        rs.delMaxFans(getFansById(c.getGameId(), 55));
                    }
                }
                if((c.getWinMode() & 0x40) > 0){
                    rs.setFanType(83, 1);
                    rs.addMaxFans(getFansById(c.getGameId(), 83));
                    if(rs.getFansType(79) > 0){
                        rs.setFanType(79, 0);
                        rs.delMaxFans(getFansById(c.getGameId(), 79));
                    }
                    if(rs.getFansType(55) > 0){
                        rs.setFanType(55, 0);
                        rs.delMaxFans(getFansById(c.getGameId(), 55));
                    }
                }
                if((c.getWinMode() & 0x80) > 0){
                	rs.setFanType(84, 1);
                	rs.addMaxFans(getFansById(c.getGameId(), 84));
                }
                // Fan 88 needs bit 0x100 set, bits 0x40 and 0x80 clear, and its flag still on,
                // which bit 0x20 just above would have cleared.
                if(m_arrbEnableFan[88] && (c.getWinMode() & 0x100) > 0 && (c.getWinMode() & 0x40) == 0
                        && (c.getWinMode() & 0x80) == 0)
                {
            		rs.setFanType(88, 1);
            		rs.addMaxFans(getFansById(c.getGameId(), 88));
                }
                // Each flower adds fan 80's value: three flowers add 1 x 3 in game 1017 and 2 x 3
                // = 6 in other games.
                if(c.getFlowerNum() > 0 && (rs.getGameId() == 1017 || rs.getFansType(97) == 0))
                {
                	rs.setFanType(80, c.getFlowerNum());
                    rs.addMaxFans(getFansById(c.getGameId(), 80) * c.getFlowerNum());
                }
            }else{
                // getEntry returns the fan ids to test for this hand type and colour layout. They
                // are checked in list order, so a checker early in the list can block a later id.
                int[] arrHands = getEntry(rs, hr, tr);
    			for (int i = 0; i < arrHands.length; i++) {
    				int nEntry = arrHands[i];
    				// Ids at or past 128, and ids already blocked by an earlier checker, are
    				// skipped.
    				if (nEntry < m_arrbEnableFan.length && m_arrbEnableFan[nEntry]) {
    					// checkFan returns a multiplier, not a flag. If checkLian6 returns 2, fan
    					// 70 is set to 2 and twice its value is added.
    					int nCurrentFan = checkFan(c, rs, hr, tr, nEntry);
    					if (nCurrentFan != 0) {
    						rs.setFanType(nEntry, nCurrentFan);
    						rs.addMaxFans(getFansById(c.getGameId(), nEntry) * nCurrentFan);
    					}
    				}
    			}

    			// With bit 8 set, bit 0x10 chooses fan 43 over fan 44. Outside game 1017, choosing
    			// 43 also blocks fan 79 so it is not added below.
    			if((c.getWinMode() & 8) > 0)
    			{
    			    if((c.getWinMode() & 0x10) > 0){
    	                rs.setFanType(43, 1);
    	                rs.addMaxFans(getFansById(c.getGameId(), 43));
    	                if(c.getGameId() != 1017){
    	                    m_arrbEnableFan[79] = false;
    	                }
    	            }else{
    	                rs.setFanType(44, 1);
    	                rs.addMaxFans(getFansById(c.getGameId(), 44));
    	            }
    			}
                // Bit 1 adds fan 45 and, outside game 1017, blocks fan 79 in the same way.
                if((c.getWinMode() & 1) > 0){
                    rs.setFanType(45, 1);
                    rs.addMaxFans(getFansById(c.getGameId(), 45));
                    if(c.getGameId() != 1017){
                        m_arrbEnableFan[79] = false;
                    }
                }
                // Bit 2 adds fan 46 and blocks fan 57, so bits 2 and 4 together still yield only
                // fan 46.
                if((c.getWinMode() & 2) > 0){
                    rs.setFanType(46, 1);
                    rs.addMaxFans(getFansById(c.getGameId(), 46));
                    m_arrbEnableFan[57] = false;
                }
                if(m_arrbEnableFan[57] && (c.getWinMode() & 4) > 0){
                    rs.setFanType(57, 1);
                    rs.addMaxFans(getFansById(c.getGameId(), 57));
                }
                // Fan 79 is added here only if none of the steps above blocked it.
                if(m_arrbEnableFan[79] && (c.getWinMode() & 0x10) > 0){
                    rs.setFanType(79, 1);
                    rs.addMaxFans(getFansById(c.getGameId(), 79));
                }
                // Bits 0x20 and 0x40 each withdraw fans 79 and 55 when present, subtracting their
                // values from the total already built.
                if((c.getWinMode() & 0x20) > 0){
                    rs.setFanType(82, 1);
                    rs.addMaxFans(getFansById(c.getGameId(), 82));
                    m_arrbEnableFan[88] = false;
                    if(rs.getFansType(79) > 0){
                        rs.setFanType(79, 0);
                        rs.delMaxFans(getFansById(c.getGameId(), 79));
                    }
                    if(rs.getFansType(55) > 0){
                        rs.setFanType(55, 0);
                        rs.delMaxFans(getFansById(c.getGameId(), 55));
                    }
                }
                if((c.getWinMode() & 0x40) > 0){
                	rs.setFanType(83, 1);
                	rs.addMaxFans(getFansById(c.getGameId(), 83));
                	if(rs.getFansType(79) > 0){
                		rs.setFanType(79, 0);
                		rs.delMaxFans(getFansById(c.getGameId(), 79));
                	}
                	if(rs.getFansType(55) > 0){
                		rs.setFanType(55, 0);
                		rs.delMaxFans(getFansById(c.getGameId(), 55));
                	}
                }
                if((c.getWinMode() & 0x80) > 0){
                	rs.setFanType(84, 1);
                	rs.addMaxFans(getFansById(c.getGameId(), 84));
                }
                if(m_arrbEnableFan[88] && (c.getWinMode() & 0x100) > 0 && (c.getWinMode() & 0x40) == 0
                        && (c.getWinMode() & 0x80) == 0)
                {
                	rs.setFanType(88, 1);
                	rs.addMaxFans(getFansById(c.getGameId(), 88));
                }

    			// Fan 61 is withdrawn when any of fans 82, 83, 84 or 88 ended up set.
    			if((rs.getFansType(82) > 0 || rs.getFansType(83) > 0 || rs.getFansType(84) > 0 || rs.getFansType(88) > 0) && rs.getFansType(61) > 0){
                    rs.setFanType(61, 0);
                    rs.delMaxFans(getFansById(c.getGameId(), 61));
                }
                // Fans 86, 87 and 85 are in no m_Fans list, so they are checked directly for every
                // resultant that reaches this branch.
                if(check8Xian(c) > 0){
                    rs.setFanType(86, 1);
                    rs.addMaxFans(getFansById(c.getGameId(), 86));
                }
                if(check7Qiang1(rs) > 0){
                    rs.setFanType(87, 1);
                    rs.addMaxFans(getFansById(c.getGameId(), 87));
                }
                if(checkHunGang(c) > 0){
                    rs.setFanType(85, 1);
                    rs.addMaxFans(getFansById(c.getGameId(), 85));
                }
                // Pair fans 96 and 100 are tested only for resultants 0 and 8, whose hands include
                // a pair. Fan 100 also respects a block set earlier, for example by checkQing19.
                if(rs.getResultant() == 0 || rs.getResultant() == 8){
                    if(check258Jong(rs) > 0){
                        rs.setFanType(96, 1);
                        rs.addMaxFans(getFansById(c.getGameId(), 96));
                    }
                    if(m_arrbEnableFan[100] && check19Jong(rs) > 0){
                        rs.setFanType(100, 1);
                        rs.addMaxFans(getFansById(c.getGameId(), 100));
                    }
                }

    			if (rs.getResultant() == 9) {
					rs.setFanType(101, 1);
					rs.setFanType(79, 1);
					rs.setMaxFans(32);

					if (rs.getFansType(88) > 0) {
						rs.addMaxFans(getFansById(c.getGameId(), 88));
					}
					if (rs.getFansType(82) > 0) {
						rs.addMaxFans(getFansById(c.getGameId(), 82));
					} else if (rs.getFansType(83) > 0) {
						rs.addMaxFans(getFansById(c.getGameId(), 83));
					} else if (rs.getFansType(84) > 0) {
						rs.addMaxFans(getFansById(c.getGameId(), 84));
					}
    			} else {
					// By operator precedence this reads: nothing scored, or the total equals fan
					// 79's value while fan 79 is enabled and bit 0x10 is set. Either way fan 42 is
					// added; outside game 1017, a total of exactly 1 from fan 79 gains fan 42.
					if (rs.getMaxFans() == 0 || rs.getMaxFans() == getFansById(c.getGameId(), 79)
							&& m_arrbEnableFan[79] && (c.getWinMode() & 0x10) > 0) {
						rs.setFanType(42, 1);
						rs.addMaxFans(getFansById(c.getGameId(), 42));
					}

					// Fans 92, 95, 98, 97, 99, 80 and 102 are added only once the total reaches
					// the param's minimum. Below it the result keeps its lower total and an error
					// is logged.
					if (rs.getMaxFans() >= c.getMinFan()) {

						if (checkWuHun(c) > 0) {
							rs.setFanType(92, 1);
							rs.addMaxFans(getFansById(c.getGameId(), 92));
						}
						if (checkLiZhi(c) > 0 && rs.getFansType(88) == 0) {
							rs.setFanType(95, 1);
							rs.addMaxFans(getFansById(c.getGameId(), 95));
						}
						if (check4Season(c) > 0) {
							rs.setFanType(98, 1);
							rs.addMaxFans(getFansById(c.getGameId(), 98));
						}
						if (check4Flower(c) > 0) {
							rs.setFanType(97, 1);
							rs.addMaxFans(getFansById(c.getGameId(), 97));
						}
						// checkSeasonFlower's count multiplies fan 99. Outside game 1017 it is
						// skipped when fan 97 was just set, and fan 80 below follows the same
						// rule.
						int nNum = checkSeasonFlower(c);
						if (nNum > 0
								&& (rs.getGameId() == 1017 || rs.getFansType(97) == 0)) {
							rs.setFanType(99, nNum);
							rs.addMaxFans(nNum * getFansById(c.getGameId(), 99));
						}
						if (c.getFlowerNum() > 0
								&& (rs.getGameId() == 1017 || rs.getFansType(97) == 0)) {
							rs.setFanType(80, c.getFlowerNum());
							rs.addMaxFans(getFansById(c.getGameId(), 80) * c.getFlowerNum());
						}
						// Game 1002 always gets fan 102 here, worth 2 in the first value row.
						if (rs.getGameId() == 1002){
							rs.setFanType(102, 1);
							rs.addMaxFans(getFansById(c.getGameId(), 102));
						}

						// The debug dump prints each non-zero fan as name, base value, multiplier
						// and product.
						if (Logger.isDebug) {
							int[] arrFansType = rs.getFansType();
							if (arrFansType != null) {
								Logger.debug(TAG, "calculateFans in,FansType="
										+ Arrays.toString(arrFansType) + ",\n" + "maxFan="
										+ rs.getMaxFans());
								for (int i = 0; i < arrFansType.length; ++i) {
									if (arrFansType[i] != 0) {
										String strName = getFanNameById(i,
												c.getGameId());
										int nFansTypeBase = getFansById(
												c.getGameId(), i);
										Logger.debug(TAG, "calculateFans in,\t"
												+ strName + ":" + nFansTypeBase
												+ "x" + arrFansType[i] + "="
												+ arrFansType[i] * nFansTypeBase);
									}
								}
							}
						}
					} else {
						Logger.error(TAG, "番数不够");
					}
				}
			}
		}
	}

	/**
	 * Tries hun positions that the decomposition left open and keeps the best-scoring clone. The
	 * last pair whose first two tiles are hun is given each of the 34 positions in turn. The last
	 * hand of type 7 is turned into each of 21 runs (seven starts in each suit) or 34 triplets.
	 * Every trial is scored with calculateFans, and a trial replaces rs only when its total is
	 * strictly higher.
	 */
	private static HuResult calculateHunFans(CheckParam c, HuResult rs) {
	    if(Logger.isDebug) Logger.debug(TAG, "calculateHunFans IN, hands=" + rs.getHands() + ",huTile=" + c.getHuTile());
	    if(rs != null){
		    List lstHands = rs.getHands();
	        // Index of the last hand of type 7, or -1 when there is none.
	        int nMaxType = -1;
	        // Index of the last pair whose first two tiles are both hun, or -1 when there is none.
	        int nShunType = -1;
	        if(lstHands != null){
    	        for (int i = 0; i < lstHands.size(); ++i) {
    	            MahjongHand hands = (MahjongHand) lstHands.get(i);
    	            if(hands != null){
    	                int nType = hands.getType();
    	                if(nType == 7){
    	                    nMaxType = i;
    	                }else if(nType == 3){
    	                    List list = hands.getTiles();
    	                    if(list != null && list.size() >= 2){
    	                        if(isHun((Tile)list.get(0)) && isHun((Tile)list.get(1))){
    	                            nShunType = i;
    	                        }
    	                    }
    	                }
    	            }
                }
	        }

	        // Both counters run across the whole search; the inner one is not reset per outer step.
            int nKeType = 0;
            int nGangType = 0;
	        while(true){
	            // Each outer trial starts from a new clone of the input result.
	            HuResult rsPui = rs.clone();
	            // With no hun pair the counter is set to 34, so the outer loop runs once.
	            if(nShunType == -1){
	                nKeType = 34;
	            }else{
	                lstHands = rsPui.getHands();
	                if(lstHands != null && lstHands.size() > nShunType){
	                    MahjongHand hands = (MahjongHand) lstHands.get(nShunType);
	                    if(hands != null){
	                        List listJong = hands.getTiles();
	                        if(listJong != null){
	                            for (int i = 0; i < listJong.size(); i++) {
	                                Tile t = (Tile) listJong.get(i);
	                                if(isHun(t)){
	                                    useHun(t, nKeType);
	                                }
	                            }
	                        }
	                        // The counter is the position just given to the pair's hun tiles;
	                        // reaching 34 ends the outer loop.
	                        nKeType++;
	                    }
	                }
	            }

	            while(true){
                    HuResult rsAdd = rsPui.clone();
                    // With no type-7 hand the counter is set to 55, so the inner loop runs once.
                    if(nMaxType == -1){
                        nGangType = 55;
                    }else{
                        lstHands = rsAdd.getHands();
                        if(lstHands != null && nMaxType < lstHands.size()){
                            MahjongHand hands = (MahjongHand) lstHands.get(nMaxType);
                            // Values below 21 make a run: 10 gives colour 1 and start 3, so the
                            // tiles become 3, 4 and 5 of colour 1. Values 21 to 54 make a triplet
                            // at position value minus 21, recolouring only its hun tiles; 30 gives
                            // colour 1 value 0.
                            if(nGangType < 21){
                                int nColor = nGangType / 7;
                                int nValue = nGangType % 7;
                                hands.setType(1);
                                List list = hands.getTiles();
                                for (int i = 0; i < list.size(); i++) {
                                    Tile t = (Tile) list.get(i);
                                    t.setColor(nColor);
                                    t.setValue(nValue + i);
                                }
                            }else{
                                hands.setType(2);
                                List list = hands.getTiles();
                                for (int i = 0; i < list.size(); i++) {
                                    Tile t = (Tile) list.get(i);
                                    if(isHun(t)){
                                        useHun(t, nGangType - 21);
                                    }
                                }
                            }
                            nGangType++;
                        }
                    }

	                // Each combination is scored in full; calculateFans resets the enable flags
	                // itself.
	                calculateFans(c, rsAdd);
	                // Only a strictly higher total replaces rs, so among equal totals the earliest
	                // combination is kept.
	                if(rsAdd.getMaxFans() > rs.getMaxFans()){
	                    rs = rsAdd;
	                }

	                if(nGangType >= 55){
	                    break;
	                }
                }

	            if(nKeType >= 34){
	                break;
	            }
	        }

        }
		return rs;
	}

	/**
	 * Lists every candidate pair (type-3 hand) for checkNormal. For a position with two or more
	 * normal tiles, it pairs the tile at i with the tile at i+1 and skips the rest of that
	 * position. That pairs like tiles only when equal tiles sit next to each other in
	 * m_NormalTiles. A lone tile is paired with a new tile made from the first hun's id and given
	 * the lone tile's colour and value.
	 */
	private static List calculateJong(CheckParam c, TileRelation tr) {
	    List lstJong = new LinkedList();

	    if(tr != null){
	        for (int i = 0; i < tr.m_NormalTiles.size(); i++) {
	            Tile t = (Tile) tr.m_NormalTiles.get(i);
	            int nPos = MahjongUtil.getHashCode(t.getColor(), t.getValue());

	            if(nPos < tr.m_arrHandTileTypes.length && tr.m_arrHandTileTypes[nPos] >= 2 && i + 1 < tr.m_NormalTiles.size()){
	                MahjongHand hand = new MahjongHand(3);
                    hand.addTile(t);
                    hand.addTile((Tile) tr.m_NormalTiles.get(i + 1));
                    lstJong.add(hand);
                    // Skips the remaining copies of this position. With three 5s at i, i+1 and
                    // i+2, i grows by 2 and the loop's own ++ moves past all three, so each
                    // position yields one pair.
                    i += tr.m_arrHandTileTypes[nPos] - 1;
                }else if(nPos < tr.m_arrHandTileTypes.length && tr.m_arrHandTileTypes[nPos] == 1 && tr.m_HunTiles.size() > 0){
                    MahjongHand hand = new MahjongHand(3);
                    hand.addTile(t);
                    Tile t2 = new Tile(((Tile) tr.m_HunTiles.get(0)).getId());
                    t2.setColor(t.getColor());
                    t2.setValue(t.getValue());
                    hand.addTile(t2);
                    lstJong.add(hand);
                }
            }

	        // Two or more huns also give one all-hun pair; calculateHunFans later recognises a
	        // pair whose first two tiles are hun and tries every position for it.
	        if(tr.m_HunTiles.size() >= 2){
	            MahjongHand hand = new MahjongHand(3);
	            hand.addTile(new Tile(((Tile) tr.m_HunTiles.get(0)).getId()));
	            hand.addTile(new Tile(((Tile) tr.m_HunTiles.get(1)).getId()));
	            lstJong.add(hand);
	        }
	    }

		return lstJong;
	}

	/**
	 * True only for game 1002, which makes check4FangDaFa and checkSeasonFlower return 0.
	 */
	private static boolean canShowNewFan(int gameId){
		if(gameId == 1002){
			return true;
		}

		return false;
	}

	/**
	 * Always 1 when reached. getEntry hands out id 6 only through m_Fans[6][5], the list it
	 * returns for resultant 6 from checkThirteenUnion. Blocks fans 50, 55, 78 and 61.
	 */
	private static int check131() {

		m_arrbEnableFan[50] = false;
		m_arrbEnableFan[55] = false;
		m_arrbEnableFan[78] = false;
		m_arrbEnableFan[61] = false;
		return 1;
	}

	/**
	 * Returns 1 when some pair (type 3) has a suit tile at value 0 or 8; hands of other types are
	 * ignored.
	 */
	private static int check19Jong(HuResult rs) {
		int nRet = 0;
		List list = rs.getHands();
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            MahjongHand h = (MahjongHand) iter.next();

            if(h.getType() != 3){
                continue;
            }

            List listTiles = h.getTiles();

            if(((Tile)listTiles.get(0)).getColor() < 3
                    && (((Tile)listTiles.get(0)).getValue() == 0 || ((Tile)listTiles.get(0)).getValue() == 8)){
                nRet = 1;
                break;
            }
        }
		return nRet;
	}

	/**
	 * Returns a count used as the multiplier. It counts triplets at value 0 or 8 in the three
	 * suits, plus colour-3 triplets whose index is neither the round nor the seat wind. The
	 * colour-3 part is added only when fewer than three colour-3 triplet or kong hands exist. With
	 * round 0, seat 1 and colour-3 triplets at 2 and 3, for example, that part adds 2.
	 */
	private static int check19Ke(HuResult rs, CheckParam c, HandRelation hr) {
		int nRet = 0;

		for (int i = 0; i < 3; i++) {
			nRet = nRet + hr.m_arrKe[i][0] + hr.m_arrKe[i][8] ;
		}
		int nCount = 0;
		for (Iterator it = rs.getHands().iterator(); it.hasNext();) {
			MahjongHand h = (MahjongHand) it.next();

			int nType = h.getType();
			if((((Tile) (h.getTiles().get(0))).getColor() == 3)&&(nType == 2 || nType == 5 || nType == 4))
			{
				++nCount;
			}
		}
		if(nCount < 3)
		{
			for (int i = 0; i < 4; i++) {
				if((i != c.getQuanWind())&&(i != c.getMenWind()))
				{
					nRet = nRet + hr.m_arrKe[3][i];
				}
			}
		}

		return nRet;
	}

	/**
	 * Needs a single colour, which must be a suit, holding exactly two tiles at each of values 0,
	 * 1, 2, 4, 6, 7 and 8 and none at 3 or 5. On a match it blocks ten fans that this shape
	 * already contains.
	 */
	private static int check1She2Long(TileRelation tr) {
		int nRet = 0;
		if (tr.m_nAllColors == 1) {
			int nColor = 0;

			while (nColor < 3 && tr.m_arrAllColors[nColor] == 0) {
				++nColor;
			}
			if (nColor != 3) {
				boolean bValue = true;
				int nPos = nColor * 9;
				int nValue = 0;
				while (nValue < 9 && bValue) {
					if (nValue == 3 || nValue == 5) {
						bValue = tr.m_arrAllTileTypes[nPos + nValue] == 0;
					} else {
						bValue = tr.m_arrAllTileTypes[nPos + nValue] == 2;
					}
					++nValue;
				}
				if (bValue) {
					m_arrbEnableFan[18] = false;
					m_arrbEnableFan[21] = false;
					m_arrbEnableFan[75] = false;
					m_arrbEnableFan[74] = false;
					m_arrbEnableFan[62] = false;
					m_arrbEnableFan[68] = false;
					m_arrbEnableFan[71] = false;
					m_arrbEnableFan[100] = false;
					m_arrbEnableFan[30] = false;
					m_arrbEnableFan[96] = false;

					nRet = 1;
				}
			}
		}
		return nRet;
	}

	/**
	 * Looks only at the first suit holding nine or more tiles. It asks for runs starting at v, v+1
	 * and v+2, or, for v below 3, at v, v+2 and v+4, so runs at 1, 2 and 3 or at 0, 2 and 4 both
	 * return 1.
	 */
	private static int check1She3BuGao(HandRelation hr, TileRelation tr) {
		int nRet = 0;

		int nColor = 0;
		while (nColor < 3 && tr.m_arrAllColors[nColor] < 9) {
			++nColor;
		}
		if (nColor != 3) {
			int nValue = 0;
			while (nValue < 5) {
				if (hr.m_arrShun[nColor][nValue] != 0
						&& (hr.m_arrShun[nColor][nValue + 1] != 0 && hr.m_arrShun[nColor][nValue + 2] != 0
						|| nValue < 3 && hr.m_arrShun[nColor][nValue + 2] != 0
						&& hr.m_arrShun[nColor][nValue + 4] != 0)) {
					nRet = 1;
					break;
				}
				++nValue;
			}
		}
		return nRet;
	}

	/**
	 * In the first suit holding nine or more tiles, looks for triplets at three consecutive
	 * values, such as 4, 5 and 6.
	 */
	private static int check1She3JieGao(HuResult rs, HandRelation hr, TileRelation tr) {
		int nRet = 0;

		int nColor = 0;
		boolean bJieTong = true;
		while (nColor < 3 && tr.m_arrAllColors[nColor] < 9) {
			++nColor;
		}
		if (nColor != 3) {
			int nValue = 0;
			while (nValue < 7) {
				if (hr.m_arrKe[nColor][nValue] != 0
						&& hr.m_arrKe[nColor][nValue + 1] != 0
						&& hr.m_arrKe[nColor][nValue + 2] != 0) {
					bJieTong = false;
					break;
				}
				nValue++;
			}
			if (!bJieTong) {
				nRet = 1;
			}
		}
		return nRet;
	}

	/**
	 * In the first suit holding nine or more tiles, returns 1 when some start value carries
	 * exactly three runs.
	 */
	private static int check1She3TongShun(HandRelation hr, TileRelation tr) {
		int nRet = 0;

		int nColor = 0;
		while (nColor < 3 && tr.m_arrAllColors[nColor] < 9) {
			++nColor;
		}
		if (nColor != 3) {
			int i = 0;
			while (i < 7) {
				if (hr.m_arrShun[nColor][i] == 3) {
					nRet = 1;
					break;
				}
				i++;
			}
		}
		return nRet;
	}

	/**
	 * With four runs, takes the colour of the first tile of the first hand and finds its lowest
	 * run start below 4. It then accepts single runs at the next three starts, or, from start 0,
	 * runs at 2, 4 and 6. On success it blocks fans 29, 70 and 94.
	 */
	private static int check1She4BuGao(HuResult rs, HandRelation h) {
		int nRet = 0;
		if (h.m_nShun == 4) {
			Tile t = (Tile) (((MahjongHand) (rs.getHands().get(0))).getTiles()).get(0);
			int nValueMin = 0;
			int nColor = t.getColor();
			while (nValueMin < 4 && h.m_arrShun[nColor][nValueMin] == 0) {
				++nValueMin;
			}
			if (nValueMin == 4) {
				nRet = 0;
			} else if (h.m_arrShun[nColor][nValueMin + 1] == 1
					&& h.m_arrShun[nColor][nValueMin + 2] == 1
					&& h.m_arrShun[nColor][nValueMin + 3] == 1) {
				nRet = 1;
			} else if (nValueMin == 0) {
				if (h.m_arrShun[nColor][nValueMin + 2] == 1
						&& h.m_arrShun[nColor][nValueMin + 4] == 1
						&& h.m_arrShun[nColor][nValueMin + 6] == 1) {
					nRet = 1;
				} else {
					nRet = 0;
				}
			} else {
				nRet = 0;
			}
		}
		if (nRet == 1) {
			m_arrbEnableFan[29] = false;
			m_arrbEnableFan[70] = false;
			m_arrbEnableFan[94] = false;
		}

		return nRet;
	}

	/**
	 * With four triplets, takes the colour of the first tile of the first hand; a colour above 2
	 * returns 0. The lowest triplet value in that colour must be 5 or less, and the four values
	 * from it must all hold a triplet, such as 2, 3, 4 and 5.
	 */
	private static int check1She4JieGao(HuResult rs, HandRelation h) {
		int nRet = 0;
		if (h.m_nKe == 4) {
			Tile t = (Tile) (((MahjongHand) (rs.getHands().get(0))).getTiles()).get(0);
			int nValueMin = 0;
			int nColor = t.getColor();
			if (nColor > 2) {
				nRet = 0;
			} else {
				while (nValueMin < 9 && h.m_arrKe[nColor][nValueMin] == 0) {
					++nValueMin;
				}
				if (nValueMin > 5) {
					nRet = 0;
				} else {
					for (int i = nValueMin; i < nValueMin + 4; i++) {
						if (h.m_arrKe[nColor][i] == 0) {
							return 0;
						}
					}

					nRet = 1;
					m_arrbEnableFan[23] = false;
					m_arrbEnableFan[22] = false;
					m_arrbEnableFan[47] = false;
				}
			}
		}
		return nRet;
	}

	/**
	 * With four runs, returns 1 only when the run count at the first hand's colour and start value
	 * is 4, meaning all four runs are the same.
	 */
	private static int check1She4TongShun(HuResult rs, HandRelation h) {
		int nRet = 0;
		if (h.m_nShun == 4) {
			Tile t = (Tile) (((MahjongHand) (rs.getHands().get(0))).getTiles()).get(0);
			int nValueMin = ((Tile) ((MahjongHand) (rs.getHands().get(0))).getTiles()
					.get(0)).getValue();
			int nColor = t.getColor();
			if (h.m_arrShun[nColor][nValueMin] == 4) {
				nRet = 1;
			}
		}
		if (nRet == 1) {
			m_arrbEnableFan[23] = false;
			m_arrbEnableFan[68] = false;
			m_arrbEnableFan[63] = false;
		}
		return nRet;
	}

	/**
	 * Returns 1 when some pair has a suit tile at value 1, 4 or 7, the second, fifth and eighth of
	 * the nine values.
	 */
	private static int check258Jong(HuResult rs) {
		int nRet = 0;
		List list = rs.getHands();
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            MahjongHand h = (MahjongHand) iter.next();

            if(h.getType() != 3){
                continue;
            }

            Tile t = (Tile) h.getTiles().get(0);

            if(t.getColor() < 3
                    && (t.getValue() == 1 || t.getValue() == 4 || t.getValue() == 7)){
                nRet = 1;
                break;
            }
        }
		return nRet;
	}

	/**
	 * Counts concealed kongs (type 5) among the shown hands only; exactly two returns 1 and blocks
	 * fan 65.
	 */
	private static int check2AnGang(CheckParam c) {

		int nRet = 0;
		int nNum = 0;

		Iterator itHands = c.getShowHands().iterator();

		while (itHands.hasNext()) {
			MahjongHand h = (MahjongHand) itHands.next();
			if (h.getType() == 5) {
				nNum++;
			}
		}

		if (nNum == 2) {
			m_arrbEnableFan[65] = false;

			nRet = 1;

		}
		return nRet;

	}

	/**
	 * Counts concealed triplets after the shown hands. With bit 0x10 clear, a triplet holding the
	 * winning tile, by id or by kind, is not counted. Concealed kongs among the shown hands are
	 * added, and exactly two are needed.
	 */
	private static int check2AnKe(HuResult rs, CheckParam c) {
		int nRet = 0;
		int nAnKe = 0;

		List lst = rs.getHands();

		    // Starts after the shown hands because checkNormal puts them first in the hand list,
		    // so only sets formed from concealed tiles are examined.
		    for (int i = c.getShowHandsCount(); i < lst.size(); i++) {
                MahjongHand h = (MahjongHand) lst.get(i);

                int nType = h.getType();
                boolean bAnKe = nType == 2;

                // The do/while(false) gives one break target, so a single failed test ends this
                // hand's check.
                do {
                    if (!bAnKe){
                        break;
                    }
                    // With bit 0x10 clear, the winning tile is matched by id or by kind, so a
                    // triplet merely sharing the winning tile's kind is also dropped.
                    if ((c.getWinMode() & 0x10) == 0) {
                        Tile tileHuPai = c.getHuTile();
                        List listTile = h.getTiles();
                        for (Iterator it = listTile.iterator(); it.hasNext();) {
                            Tile t = (Tile) it.next();
                            if (((t.getId()) == (tileHuPai.getId()))
                                    || ((t.getColor() == tileHuPai.getColor())
                                            && (t.getValue() == tileHuPai.getValue()))) {
                                bAnKe = false;
                                break;
                            }
                        }
                    }
                } while (false);

                if (bAnKe) {
                    nAnKe++;
                }
            }

		Iterator itHands = c.getShowHands().iterator();

		while (itHands.hasNext()) {
			MahjongHand h = (MahjongHand) itHands.next();
			if (h.getType() == 5) {
				nAnKe++;
			}
		}
		if (nAnKe == 2) {
			nRet = 1;
		}
		return nRet;
	}

	/**
	 * Needs colour-4 triplets at exactly two of its three values; a match blocks fan 58.
	 */
	private static int check2JianKe(HandRelation h) {
		int nRet = 0;
		if ((h.m_arrKe[4][0] + h.m_arrKe[4][1] + h.m_arrKe[4][2]) !=2){
			nRet =0;
		}else{
			nRet =1;
		}
		if(nRet == 1){
			m_arrbEnableFan[58] = false;

		}
		return nRet;
	}

	/**
	 * Counts exposed kongs (type 4) among the shown hands only; exactly two returns 1 and blocks
	 * fan 73.
	 */
	private static int check2MinGang(CheckParam c) {

		int nRet = 0;
		int nNum = 0;

		Iterator itHands = c.getShowHands().iterator();

		while (itHands.hasNext()) {
			MahjongHand h = (MahjongHand) itHands.next();
			if (h.getType() == 4) {
				nNum++;
			}
		}

		if (nNum == 2) {
			m_arrbEnableFan[73] = false;
			nRet = 1;
		}
		return nRet;

	}

	/**
	 * Counts the values 0..8 at which at least two suits hold a triplet. The count is the
	 * multiplier, and any non-zero count blocks fan 64.
	 */
	private static int check2TongKe(HandRelation h) {
		int nRet = 0;
		for (int i = 0; i <= 8; i++) {
			if ((h.m_arrKe[0][i] + h.m_arrKe[2][i] + h.m_arrKe[1][i]) >= 2) {
				nRet++;
			}
		}
		if (nRet > 0) {
			m_arrbEnableFan[64] = false;
		}
		return nRet;
	}

	/**
	 * Counts concealed triplets after the shown hands, dropping one that holds the winning tile's
	 * id when bit 0x10 is clear. It then adds every type-5 hand in the whole result. Three or more
	 * return 1 and block fan 65.
	 */
	private static int check3AnKe(HuResult rs, CheckParam c) {
		int nRet = 0;
		int nAnKe = 0;
		int nGangAnKe = 0;

		List lst = rs.getHands();
		int nTileID = c.getHuTile().getId();

		for (int i = c.getShowHandsCount(); i < lst.size(); i++) {
			MahjongHand h = (MahjongHand) lst.get(i);
			if (h.getType() == 2) {
				 // Guards the three get calls below against a hand shorter than three tiles.
				 if (h.getTiles().size() < 3) {
                     continue;
                 }

                 if (!((c.getWinMode() & 0x10) == 0
                         && ((((Tile) h.getTiles().get(0)).getId() == nTileID)
                                 || (((Tile) h.getTiles().get(1)).getId() == nTileID) || (((Tile) h
                                 .getTiles().get(2)).getId() == nTileID)))) {
                     nAnKe++;
                 }
			}
		}
		Iterator itHands = lst.iterator();

		while (itHands.hasNext()) {
			MahjongHand h = (MahjongHand) itHands.next();
			if (h.getType() == 5) {
				nGangAnKe++;
			}
		}

		if ((nAnKe + nGangAnKe) >= 3) {
			m_arrbEnableFan[65] = false;
			nRet = 1;

		}
		return nRet;

	}

	/**
	 * Returns 1 when exactly three triplet or kong hands are of colour 3.
	 */
	private static int check3FengKe(HuResult rs) {
		int nRet = 0;
		int nCount = 0;
		for (Iterator it = rs.getHands().iterator(); it.hasNext();) {
			MahjongHand h = (MahjongHand) it.next();

			int nType = h.getType();
			if((((Tile) (h.getTiles().get(0))).getColor() == 3)&&(nType == 2 || nType == 5 || nType == 4))
			{
				++nCount;
			}
		}
		if(nCount == 3)
		{
			nRet =1;
		}

		return nRet;
	}

	/**
	 * Exactly three kong hands (types 4 and 5) return 1 and block fans 56, 52, 73 and 66; four
	 * kongs return 0 here.
	 */
	private static int check3Gang(HuResult rs) {
		int nRet = 0;
		int nNum = 0;
		for (Iterator it = rs.getHands().iterator(); it.hasNext();) {
			MahjongHand h = (MahjongHand) it.next();
			if (h.getType() == 4 || h.getType() == 5) {
				++nNum;
			}
		}
		if(nNum == 3)
		{
			m_arrbEnableFan[56] = false;
			m_arrbEnableFan[52] = false;
			m_arrbEnableFan[73] = false;
			m_arrbEnableFan[66] = false;
			nRet =1;
		}

		return nRet;
	}

	/**
	 * With four runs, takes the last pair found. That pair must be at value 4 and be the only two
	 * tiles of its suit. Each of the other two suits needs exactly one run starting at 0 and one
	 * at 6. On success it blocks fans 69, 71, 75 and 62.
	 */
	private static int check3She2Long(HuResult rs, HandRelation hr, TileRelation tr) {
		int nRet = 0;

		if (hr.m_nShun == 4) {
			int nValue = 0;
			int nColor = 0;
			for (Iterator it = rs.getHands().iterator(); it.hasNext();) {
				MahjongHand h = (MahjongHand) it.next();
				if (h.getType() == 3) {
					nColor = ((Tile) h.getTiles().get(0)).getColor();
					nValue = ((Tile) h.getTiles().get(0)).getValue();
				}
			}
			if (nValue == 4&&tr.m_arrAllColors[nColor]==2) {
				int i = 0;
				while (i < 3) {
					if( i != nColor)
					{
						// Both run counts must be exactly one, so a suit with a doubled run fails.
						if (hr.m_arrShun[i][0] == 1&&hr.m_arrShun[i][6] == 1)
						{
							i++;
						}else{
							return nRet;
						}
					}else{
						i++;
					}
				}
				nRet = 1;
			}
		}
		if(nRet == 1){
			m_arrbEnableFan[69] = false;
			m_arrbEnableFan[71] = false;
			m_arrbEnableFan[75] = false;
			m_arrbEnableFan[62] = false;
		}
		return nRet;
	}

	/**
	 * Finds the suit with exactly three tiles, failing if a suit before it is empty, then takes
	 * that suit's lowest run start v. The other two suits need runs at v+1 and v+2, at v-1 and
	 * v+1, or at v-2 and v-1, in either order. Layouts that would leave 0..6 are marked 255 and
	 * skipped; v = 2 accepts start pairs (3,4), (1,3) or (0,1).
	 */
	private static int check3She3BuGao(HandRelation hr, TileRelation tr) {
		int nRet = 0;
		int nColor = 0;
		while (nColor < 3 && tr.m_arrAllColors[nColor] != 3) {
			if (tr.m_arrAllColors[nColor] == 0) {
				return 0;
			}
			nColor++;
		}
		if (nColor == 3) {
			return 0;
		}

		int nColor2 = (nColor + 1) % 3;
		int nColor3 = (nColor + 2) % 3;
		int nValue = 0;
		while (nValue <= 6 && hr.m_arrShun[nColor][nValue] == 0) {
			nValue++;
		}
		if (nValue > 6) {
			return 0;
		}
		int[][] nTemp = new int[3][2];

		nTemp[0][0] = ((nValue + 2) <= 6) ? (nValue + 1) : 255;
		nTemp[0][1] = ((nValue + 2) <= 6) ? (nValue + 2) : 255;

		nTemp[1][0] = (((nValue - 1) >= 0 && (nValue + 1) <= 6) ? (nValue - 1)
				: 255);
		nTemp[1][1] = (((nValue - 1) >= 0 && (nValue + 1) <= 6) ? (nValue + 1)
				: 255);

		nTemp[2][0] = ((nValue - 2) >= 0) ? (nValue - 2) : 255;
		nTemp[2][1] = ((nValue - 2) >= 0) ? (nValue - 1) : 255;

		for (int i = 0; i < 3; i++) {
			if (nTemp[i][0] == 255) {
				continue;
			}
			if (hr.m_arrShun[nColor2][nTemp[i][0]] != 0
					&& hr.m_arrShun[nColor3][nTemp[i][1]] != 0
					|| hr.m_arrShun[nColor3][nTemp[i][0]] != 0
					&& hr.m_arrShun[nColor2][nTemp[i][1]] != 0) {
				nRet = 1;
				break;
			}
		}
		if (nRet == 1) {
			m_arrbEnableFan[94] = false;
		}
		return nRet;
	}

	/**
	 * Same layout search as check3She3BuGao, but on triplets. The anchor suit may hold three or
	 * four tiles, so a kong can anchor it, and values run 0..8. A match blocks fan 91.
	 */
	private static int check3She3JieGao(HandRelation hr, TileRelation tr) {
		int nRet = 0;
		int nColor = 0;
		while (nColor < 3 && tr.m_arrAllColors[nColor] != 3&&tr.m_arrAllColors[nColor] != 4) {
			if (tr.m_arrAllColors[nColor] == 0) {
				return 0;
			}
			nColor++;
		}
		if (nColor == 3) {
			return 0;
		}

		int nColor2 = (nColor + 1) % 3;
		int nColor3 = (nColor + 2) % 3;
		int nValue = 0;
		while (nValue <= 8 && hr.m_arrKe[nColor][nValue] == 0) {
			nValue++;
		}
		if (nValue > 8) {
			return 0;
		}
		int[][] nTemp = new int[3][2];

		nTemp[0][0] = ((nValue + 2) <= 8) ? (nValue + 1) : 255;
		nTemp[0][1] = ((nValue + 2) <= 8) ? (nValue + 2) : 255;

		nTemp[1][0] = (((nValue - 1) >= 0 && (nValue + 1) <= 9) ? (nValue - 1)
				: 255);
		nTemp[1][1] = (((nValue - 1) >= 0 && (nValue + 1) <= 9) ? (nValue + 1)
				: 255);

		nTemp[2][0] = ((nValue - 2) >= 0) ? (nValue - 2) : 255;
		nTemp[2][1] = ((nValue - 2) >= 0) ? (nValue - 1) : 255;

		for (int i = 0; i < 3; i++) {
			if (nTemp[i][0] == 255) {
				continue;
			}
			try {
				if (hr.m_arrKe[nColor2][nTemp[i][0]] != 0
						&& hr.m_arrKe[nColor3][nTemp[i][1]] != 0
						|| hr.m_arrKe[nColor3][nTemp[i][0]] != 0
						&& hr.m_arrKe[nColor2][nTemp[i][1]] != 0) {
					nRet = 1;
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (nRet == 1) {
			m_arrbEnableFan[91] = false;
		}
		return nRet;
	}

	/**
	 * Returns 1 when all three suits hold a run at the same start value.
	 */
	private static int check3She3TongShun(HandRelation hr) {
		int nRet = 0;
		int nValue = 0;
		while (nValue < 7) {
			if ((hr.m_arrShun[0][nValue] != 0) && (hr.m_arrShun[1][nValue] != 0)
					&& (hr.m_arrShun[2][nValue] != 0)) {
				nRet = 1;
				break;
			}
			nValue++;

		}
		return nRet;
	}

	/**
	 * Returns 1 when all three suits hold a triplet at the same value, blocking fan 64.
	 */
	private static int check3TongKe(HandRelation h) {
		int nRet = 0;

		int nValue = 0;
		while (nValue <= 8) {
			if (h.m_arrKe[0][nValue] != 0 && h.m_arrKe[2][nValue] != 0
					&& h.m_arrKe[1][nValue] != 0) {
				nRet = 1;
				m_arrbEnableFan[64] = false;
				break;
			}
			nValue++;
		}
		return nRet;
	}

	/**
	 * Needs four triplets and a number of type-5 hands equal to the shown-hand count. With bit
	 * 0x10 clear, the winning tile's id must be in the pair, otherwise 0 is returned before any
	 * fan is blocked. Fan 78 is blocked only when that bit is clear.
	 */
	private static int check4AnKe(HuResult rs, CheckParam c, HandRelation hr) {
		int nRet = 0;
		if (hr.m_nKe == 4) {
			List lst = rs.getHands();
			Iterator itHands = lst.iterator();

			int nNum = 0;
			MahjongHand jongHand = null;

			while (itHands.hasNext()) {
				MahjongHand h = (MahjongHand) itHands.next();
				if (h.getType() == 5) {
					nNum++;
				} else if (h.getType() == 3) {
					jongHand = h;
				}
			}

			if (c.getShowHandsCount() == nNum) {
				if ((c.getWinMode() & 0x10) == 0) {
					Tile tileHuPai = c.getHuTile();
					if (jongHand != null && tileHuPai != null) {
						List listTile = jongHand.getTiles();
						if (!(tileHuPai.getId() == ((Tile) listTile.get(0))
								.getId() || tileHuPai.getId() == ((Tile) listTile
								.get(1)).getId())) {
							return 0;
						}
					}
				}
				m_arrbEnableFan[61] = false;
				m_arrbEnableFan[47] = false;
				m_arrbEnableFan[55] = false;
				m_arrbEnableFan[32] = false;
				m_arrbEnableFan[65] = false;
				if ((c.getWinMode() & 0x10) == 0) {
					m_arrbEnableFan[78] = false;
				}
				nRet = 1;
			}
		}
		return nRet;
	}

	/**
	 * Off for game 1002. Otherwise each colour-3 value must hold exactly one triplet and position
	 * 32 exactly two tiles; a match blocks ten fans.
	 */
	private static int check4FangDaFa(HandRelation hr, TileRelation tr, int gameId){
		int nRet = 0;
		if(canShowNewFan(gameId)){
			return nRet;
		}
		int nColor = 0;
		while (nColor < 4 && hr.m_arrKe[3][nColor] == 1){
			++nColor;
		}
		if(nColor == 4){
			if(tr.m_arrAllTileTypes[32] == 2){
				nRet =1;
				m_arrbEnableFan[0] = false;
				m_arrbEnableFan[8] = false;
				m_arrbEnableFan[10] = false;
				m_arrbEnableFan[59] = false;
				m_arrbEnableFan[60] = false;
				m_arrbEnableFan[37] = false;
				m_arrbEnableFan[47] = false;
				m_arrbEnableFan[17] = false;
				m_arrbEnableFan[54] = false;
				m_arrbEnableFan[72] = false;
			}

		}
		return nRet;
	}

	/**
	 * Counts flower tiles of colour 5; exactly four returns 1.
	 */
	private static int check4Flower(CheckParam c) {
		int nRet = 0;
		int nNum = 0;

		Iterator itFlower = c.getFlowers().iterator();

		while (itFlower.hasNext()) {
			Tile t = (Tile) itFlower.next();
			if (t.getColor() == 5) {
				++nNum;
			}
		}

		if (nNum == 4) {
			nRet = 1;
		}

		return nRet;
	}

	/**
	 * Exactly four kong hands return 1 and block seven fans. The blocked fans include id 16, so
	 * check3Gang is not also scored.
	 */
	private static int check4Gang(HuResult rs) {
		int nRet = 0;
		int nNum = 0;
		for (Iterator it = rs.getHands().iterator(); it.hasNext();) {
			MahjongHand h = (MahjongHand) it.next();
			if (h.getType() == 4 || h.getType() == 5) {
				++nNum;
			}
		}
		if(nNum == 4)
		{
			m_arrbEnableFan[16] = false;
			m_arrbEnableFan[56] = false;
			m_arrbEnableFan[52] = false;
			m_arrbEnableFan[66] = false;
			m_arrbEnableFan[73] = false;
			m_arrbEnableFan[78] = false;
			m_arrbEnableFan[47] = false;
			nRet =1;
		}

		return nRet;
	}

	/**
	 * Returns a multiplier: the positions holding four or more tiles across the whole hand, minus
	 * the kongs among the shown hands, since a kong alone also fills a position to four. A triplet
	 * of 7s plus a run using the fourth 7, with no kongs, gives 1.
	 */
	private static int check4Gui1(CheckParam c, TileRelation tr){
        int nGang = 0;
        int nPair = 0;

        for(int i=0; i< 34; i++){
        	if(tr.m_arrAllTileTypes[i] >=4){
        		++nPair;
        	}
        }
        for (Iterator it = c.getShowHands().iterator(); it.hasNext();) {
			MahjongHand hand = (MahjongHand) it.next();
			if(hand.getType() == 5 || hand.getType() == 4)
			{
				++nGang;
			}
		}
		return nPair - nGang;
	}

	private static int check4Hun(HuResult hp) {
		m_arrbEnableFan[50] = false;
		m_arrbEnableFan[55] = false;
		m_arrbEnableFan[78] = false;
		m_arrbEnableFan[61] = false;

		return 1;
	}

	/**
	 * Counts flower tiles of colour 6; exactly four returns 1.
	 */
	private static int check4Season(CheckParam c) {
		int nRet = 0;
		int nCount = 0;

		Iterator itFlower = c.getFlowers().iterator();

		while (itFlower.hasNext()) {
			Tile t = (Tile) itFlower.next();
			if (t.getColor() == 6) {
				++nCount;
			}
		}

		if (nCount == 4) {

			nRet = 1;
		}

		return nRet;
	}

	/**
	 * Always 1 when reached. Id 50 appears only in m_Fans column 5, which getEntry picks when the
	 * colour count is outside 1..4, as with all five colours present.
	 */
	private static int check5MenQi(HuResult hp) {
		return 1;
	}

	/**
	 * Always 1 when reached. Id 18 is listed only in m_Fans row 5, the row for resultant 5 from
	 * checkSevenPairs. Blocks fans 61, 55 and 78.
	 */
	private static int check7Dui() {
		int nRet = 1;
		m_arrbEnableFan[61] = false;
		m_arrbEnableFan[55] = false;
		m_arrbEnableFan[78] = false;
		return nRet;
	}

	private static int check7Qiang1(HuResult rs) {
		return 0;
	}

	/**
	 * For resultant 7, counts tiles of colour 3 or above among the first 14 lonely tiles; exactly
	 * seven returns 1 and blocks five fans.
	 */
	private static int check7XinBuKao(HuResult rs) {
		int nRet = 0;
		if (rs.getResultant() != 7){
			nRet =0;
		} else{
			int nColetColor = 0;
			for (int i = 0; i < 14; i++) {
				Tile t = (Tile)rs.getLonelyTiles().get(i);
				if (t.getColor()>=3){
					nColetColor++;
				}
			}
			if (nColetColor != 7){
				nRet =0;
			}else{
				nRet = 1;
				m_arrbEnableFan[61] = false;
				m_arrbEnableFan[55] = false;
				m_arrbEnableFan[78] = false;
				m_arrbEnableFan[50] = false;
				m_arrbEnableFan[33] = false;
			}
		}
		return nRet;
	}

	/**
	 * Returns 1 only in game 1017 when the param reports exactly eight flowers.
	 */
	private static int check8Xian(CheckParam c) {
		return c.getFlowerNum() == 8 && c.getGameId() == 1017 ? 1:0;
	}

	/**
	 * Requires no shown hands. The winning kind is the winning tile's own colour and value or,
	 * when it is hun, those of its recoloured copy found by id in the hands. Counts in that colour
	 * must be 3,1,1,1,1,1,1,1,3 with one more at the winning value, so winning value 4 needs
	 * 3,1,1,1,2,1,1,1,3.
	 */
	private static int check9LianBaoDen(HuResult hp, CheckParam c, TileRelation tr) {
		if(c.getShowHandsCount() > 0)
			return 0;

		int nColor = c.getHuTile().getColor();
		int nValue = c.getHuTile().getValue();
		if(isHun(c.getHuTile())){
			Tile t = findTileInfo(hp.getHands(),c.getHuTile().getId());
			if(t != null){
				nColor = t.getColor();
				nValue = t.getValue();
			}
		}
		for (int i = 0; i < 9; i++) {
			int nCount = (i == 0 || i == 8) ? 3 : 1;
			if (i == nValue) {
				nCount++;
			}
			int nPos = nColor * 9 + i;
			if (nPos >= tr.m_arrAllTileTypes.length || tr.m_arrAllTileTypes[nPos] != nCount) {
				return 0;
			}
		}

		m_arrbEnableFan[21] = false;
		m_arrbEnableFan[75] = false;
		m_arrbEnableFan[55] = false;
		m_arrbEnableFan[61] = false;
		m_arrbEnableFan[74] = false;
		m_arrbEnableFan[72] = false;
		return 1;
	}

	/**
	 * Checks the resultant-7 shape. Each suit's tiles must share one value residue mod 3, the
	 * three suits must use different residues, no position may repeat and each honour may appear
	 * once. With 15 tiles one conflicting tile may be named the discard; with 14 none may. Missing
	 * slots are filled with hun tiles and the result is scored. Any other conflict returns null.
	 */
	private static HuResult checkAllLonely(CheckParam c, TileRelation tr) {
		HuResult rs = null;
		if (c != null && tr != null) {
			rs = new HuResult(c.getGameId());
			List listTiles = c.getTiles();
			// Fifteen tiles means one extra tile is held and has to be discarded; fourteen tiles
			// allow no discard.
			boolean bFlag = listTiles != null && listTiles.size() == 15;

			// at most one suit may hold more than three tiles, and then only four
			boolean bColorOver = !bFlag;
			for (int nColor = 0; nColor <= 2; nColor++) {
				if (tr.m_arrHandColors[nColor] > 3) {
					if (bColorOver) {
						return null;
					}
					if (tr.m_arrHandColors[nColor] > 4) {
						return null;
					}
					bColorOver = true;
				}
			}

			// bDiscard starts true for 14 tiles, so the first conflict there returns null.
			boolean bDiscard = !bFlag;
			boolean[] arrOffsetUsed = {false, false, false};
			int[] arrOffset = {-1, -1, -1};
			for (int nColor = 0; nColor < 3; nColor++) {
				int nBase = nColor * 9;
				for (int nValue = 0; nValue < 9; nValue++) {
					int nPos = nBase + nValue;
					if (tr.m_arrHandTileTypes[nPos] == 0) {
						continue;
					}
					if (tr.m_arrHandTileTypes[nPos] > 1) {
						return null;
					}
					// The first tile of a suit fixes its residue: a lowest value of 4 gives
					// residue 1, which allows 1, 4 and 7.
					if (arrOffset[nColor] == -1) {
						arrOffset[nColor] = nValue % 3;
						// Two suits may not share a residue; the tile that clashes becomes the
						// discard.
						if (arrOffsetUsed[arrOffset[nColor]]) {
							if (bDiscard) {
								return null;
							}
							Tile tile = findTile(c.getTiles(), getColorFromHashCode(nPos), getValueFromHashCode(nPos));
							if (tile == null) {
								return null;
							}
							rs.setNeedDiscardTile(tile);
							bDiscard = true;
						}
						arrOffsetUsed[arrOffset[nColor]] = true;
					}
					// A value off the suit's residue becomes the discard, such as 5 in a suit with
					// residue 1.
					if (nValue != arrOffset[nColor] && (nValue - arrOffset[nColor]) % 3 != 0) {
						if (bDiscard) {
							return null;
						}
						Tile tile = findTile(c.getTiles(), getColorFromHashCode(nPos), getValueFromHashCode(nPos));
						if (tile == null) {
							return null;
						}
						rs.setNeedDiscardTile(tile);
						bDiscard = true;
					}
				}
			}

			int nHonorCount = 0;
			for (int nPos = 27; nPos < 34; nPos++) {
				if (tr.m_arrHandTileTypes[nPos] > 1) {
					if (bDiscard) {
						return null;
					}
					Tile tile = findTile(c.getTiles(), getColorFromHashCode(nPos), getValueFromHashCode(nPos));
					if (tile == null) {
						return null;
					}
					rs.setNeedDiscardTile(tile);
					bDiscard = true;
				}
				nHonorCount += tr.m_arrHandTileTypes[nPos];
			}
			// When 15 tiles show no conflict, the shared hun tile is named as the discard.
			if (bFlag && rs.getNeedDiscardTiles() == null) {
				rs.setNeedDiscardTile(getHun());
			}

			int nHunLeft = tr.m_HunTiles.size();
			if (nHunLeft > 0) {
				// Honours are filled first only if huns plus held honours reach seven; each empty
				// honour position then takes the next hun until they run out.
				if (nHunLeft + nHonorCount >= 7) {
					for (int nPos = 27; nPos < 34; nPos++) {
						if (tr.m_arrHandTileTypes[nPos] == 0) {
							Tile tHun = new Tile(((Tile) tr.m_HunTiles.get(tr.m_HunTiles.size() - nHunLeft)).getId());
							useHun(tHun, nPos);
							rs.addLonelyTile(tHun);
							nHunLeft--;
						}
						if (nHunLeft == 0) {
							break;
						}
					}
				}
				// Any huns still left go to the empty residue slots of the suits, and then to
				// remaining empty honour positions.
				useHunForAllLongly(tr, rs, m_hun, nHunLeft, arrOffset);
			}
			rs.setLonelyTiles(tr.m_NormalTiles);
			rs.setResultant(7);
			rs.setHandCount(14);
			calculateFans(c, rs);
		}
		return rs;
	}

	/**
	 * Returns 1 if any hand in the result is a concealed kong, shown or not.
	 */
	private static int checkAnGang(HuResult rs){
		int nRet = 0;
		List lst = rs.getHands();
		Iterator itHands = lst.iterator();
		while (itHands.hasNext()) {
			MahjongHand hand = (MahjongHand) itHands.next();
			if (hand.getType() == 5) {
				nRet = 1;
				break;
			}
		}

		return nRet;
	}

	/**
	 * Scores a wait on the outer end of a run. The winning tile, found by id so a hun counts with
	 * its assigned kind, must be a suit tile inside a run. Value 2 must be the third tile (run
	 * 0,1,2) with no run starting at 2 in that suit. Value 6 must be the first tile (run 6,7,8)
	 * with no concealed run ending at 6. A match blocks fans 77 and 78; bit 0x20 returns 0.
	 */
	private static int checkBianZang(HuResult rs,CheckParam check){
        int nRet = 0;

        Logger.error(TAG, "checkBianZang IN");
        if((check.getWinMode() & 0x20) == 32){
            return 0;
        }

        // Each failed test breaks out of the do/while(false) with nRet still 0.
        do{
            if(check == null || check.getHuTile() == null){
                break;
            }
            int nID = check.getHuTile().getId();
            Logger.error(TAG, "checkBianZang, id=" + nID);
            Tile tHuPai = findTileInfo(rs.getHands(), nID);
            if(tHuPai == null){
                break;
            }else{
                if(Logger.isDebug) Logger.error(TAG, "checkBianZang, huTile=" + tHuPai + ", color=" + tHuPai.getColor() + ", value=" + tHuPai.getValue());
            }
            if(tHuPai.getColor() < 3){
                MahjongHand findHands = null;
                for (Iterator it = rs.getHands().iterator(); it.hasNext();) {
                    MahjongHand hands = (MahjongHand) it.next();
                    List listTiles = hands.getTiles();
                    for (Iterator itTile = listTiles.iterator(); itTile.hasNext();) {
                        Tile t = (Tile) itTile.next();
                        if(t.getId() == nID){
                            findHands = hands;
                            break;
                        }
                    }
                    if(findHands != null){
                        break;
                    }
                }

                if(Logger.isDebug){
                    for (Iterator it = rs.getHands().iterator(); it.hasNext();) {
                        MahjongHand hands = (MahjongHand) it.next();
                        Logger.error(TAG, "checkBianZang, hand=" + hands);
                    }
                    Logger.error(TAG, "checkBianZang, findHand=" + findHands);
                }
                if(findHands == null){
                    Logger.debug(TAG, "checkBianZang, ERROR, not find hand");
                    break;
                }else if(findHands.getType() != 1){
                    Logger.debug(TAG, "checkBianZang, ERROR, not shun");
                    break;
                }else if(tHuPai.getValue() == 2){
                    List listTiles = findHands.getTiles();
                    if(listTiles == null || listTiles.size() < 3)
                        break;
                    if(((Tile) listTiles.get(2)).getId() != nID)
                        break;
                    else{
                        boolean bRet = true;
                        for (Iterator it = rs.getHands().iterator(); it.hasNext();) {
                            MahjongHand hands = (MahjongHand) it.next();
                            if(hands.getType() == 1){
                                Tile t = (Tile) hands.getTiles().get(0);
                                if(t.getColor() == tHuPai.getColor() && t.getValue() == tHuPai.getValue()){
                                    bRet = false;
                                    break;
                                }
                            }
                        }

                        if(!bRet){
                            break;
                        }

                        nRet = 1;
                        m_arrbEnableFan[77] = false;
                        m_arrbEnableFan[78] = false;
                        break;
                    }
                }else if(tHuPai.getValue() == 6){
                    List listTiles = findHands.getTiles();
                    if(listTiles == null || listTiles.size() < 3)
                        break;
                    if(((Tile) listTiles.get(0)).getId() != nID)
                        break;
                    else{
                        boolean bRet = true;
                        for (int i = rs.getShowHand(); i < rs.getHands().size(); ++i) {
                            MahjongHand hands = (MahjongHand) rs.getHands().get(i);
                            if(hands.getType() == 1){
                                Tile t = (Tile) hands.getTiles().get(2);
                                if(t.getColor() == tHuPai.getColor() && t.getValue() == tHuPai.getValue()){
                                    bRet = false;
                                    break;
                                }
                            }
                        }

                        if(!bRet){
                            break;
                        }

                        nRet = 1;
                        m_arrbEnableFan[77] = false;
                        m_arrbEnableFan[78] = false;
                        break;
                    }
                }
            }
        }while(false);

        return nRet;
    }

	/**
	 * Every shown hand must be a concealed kong, or there are none, and bit 0x10 must be set. It
	 * then blocks fan 61, and fan 79 outside game 1017.
	 */
	private static int checkBuQiuRen(CheckParam c) {
		int nRet = 0;
		if (c.getShowHandsCount() != 0) {
			int nAnGang = 0;
			for (Iterator it = c.getShowHands().iterator(); it.hasNext();) {
				MahjongHand hand = (MahjongHand) it.next();
				if (hand.getType() == 5) {
					nAnGang++;
				}
			}
			if (nAnGang != c.getShowHandsCount()) {
				return nRet;
			}
		}
		if ((c.getWinMode() & 0x10) > 0) {
			m_arrbEnableFan[61] = false;
			if (c.getGameId() != 1017) {
				m_arrbEnableFan[79] = false;
			}
			nRet = 1;
		}
		return nRet;
	}

	/**
	 * Lists the runs (type-1 hands) the given tile can complete with the caller's tiles. Hun tiles
	 * are removed from a copy first, so they are never used. A hun, flower, wind or jian tile, or
	 * chi turned off, gives an empty list. For a tile of value 4 the windows are 2-3-4, 3-4-5 and
	 * 4-5-6, each kept only when both neighbours were found.
	 */
	public static List checkChi(List listCurrent, Tile r) {
	    List lstChi = new LinkedList();
		if(listCurrent != null && r != null && !isHun(r) && !r.isFlower() && !r.isWind() && !r.isJian()
				&&isCanChi()) {

		    List listTmp = new LinkedList();
		    listTmp.addAll(listCurrent);

		    for (Iterator iter = listTmp.iterator(); iter.hasNext();) {
                Tile t = (Tile) iter.next();
                if(isHun(t)){
                    iter.remove();
                }
            }

			if(Logger.isDebug) Logger.debug(TAG, "checkChi IN, tiles=" + listTmp + ", tile=" + r);

			// neighbours of r at offsets -2..2, r itself in the middle
			Tile arrChiTmp[] = new Tile[]{null, null, r, null, null};
			// getRelationTile returns the first match, so each neighbour value is taken once even
			// when several copies are held.
			for (int i = -2; i <= 2; i++) {
				if(i == 0){
					continue;
				}
				arrChiTmp[i + 2] = getRelationTile(listTmp, r, i);
			}
			for (int i = 0; i < 3; i++) {
				if(arrChiTmp[i] == null || arrChiTmp[i + 1] == null || arrChiTmp[i + 2] == null){
					continue;
				}

				MahjongHand h = new MahjongHand(1);
				h.addTile(arrChiTmp[i]);
                h.addTile(arrChiTmp[i + 1]);
                h.addTile(arrChiTmp[i + 2]);
                // The claimed tile is marked as the hand's special tile.
                h.setSpecialTile(r);
				lstChi.add(h);
			}
		}

		if(Logger.isDebug) Logger.debug(TAG, "checkChi OUT, chi=" + lstChi);
		return lstChi;

	}

	/**
	 * Needs a triplet count of exactly 1 at each of the three colour-4 values; a match blocks fans
	 * 58, 53 and 9.
	 */
	private static int checkDa3Yuan(HandRelation h) {
		int nRet = 1;
		for (int i = 0; i < 3; i++) {
			if (h.m_arrKe[4][i] != 1) {
				nRet = 0;
				break;
			}
		}
		if(nRet == 1){
			m_arrbEnableFan[58] = false;
			m_arrbEnableFan[53] = false;
			m_arrbEnableFan[9] = false;
		}
		return nRet;
	}

	/**
	 * Needs a triplet count of exactly 1 at each of the four colour-3 values; a match blocks six
	 * fans.
	 */
	private static int checkDa4Xi(HandRelation h) {
		int nRet = 1;
		for (int i = 0; i < 4; i++) {
			if (h.m_arrKe[3][i] != 1) {
				nRet = 0;
				break;
			}
		}

		if(nRet == 1){
			m_arrbEnableFan[59] = false;
			m_arrbEnableFan[60] = false;
			m_arrbEnableFan[37] = false;
			m_arrbEnableFan[47] = false;
			m_arrbEnableFan[8] = false;
			m_arrbEnableFan[72] = false;
		}

		return nRet;
	}

	/**
	 * Suit values 0 to 4 and all honour positions must be empty. The break leaves only the inner
	 * loop, but nRet stays 0 once set.
	 */
	private static int checkDaYu5(TileRelation tr) {
		int nRet = 1;
		int nValue;
		for (int nColor = 0; nColor < 3; nColor++) {
			for (nValue = 0; nValue < 5; nValue++) {
				if (tr.m_arrAllTileTypes[(nColor * 9) + nValue] != 0) {
					nRet = 0;
					break;
				}
			}
		}
		for (nValue = 27; nValue < 34; nValue++) {
			if (tr.m_arrAllTileTypes[nValue] != 0) {
				nRet = 0;
				break;
			}
		}
		if(nRet == 1){
			m_arrbEnableFan[75] = false;
		}

		return nRet;
	}

	/**
	 * Returns 1 when the winning tile's id sits in the pair and no run holds a tile of the winning
	 * tile's kind. That rules out a reading where the tile also finished a run. Bit 0x20 returns
	 * 0.
	 */
	private static int checkDanDiao(HuResult rs, CheckParam c){
        int nRet = 0;

        if((c.getWinMode() & 0x20) == 32){
            return 0;
        }

        Tile t = c.getHuTile();
        if(t != null){
            int nID = t.getId();
            boolean bJiangHu = false;
            boolean bDanDiao = true;
            for (Iterator it = rs.getHands().iterator(); it.hasNext();) {
                MahjongHand hand = (MahjongHand) it.next();
                // The pair is matched by id, so only the very tile won with counts, while runs are
                // matched by colour and value.
                if(hand.getType() == 3){
                    if(nID == ((Tile) hand.getTiles().get(0)).getId() || nID == ((Tile) hand.getTiles().get(1)).getId()){
                        bJiangHu = true;
                    }
                }else if(hand.getType() == 1){
                    List listTiles = hand.getTiles();
                    if(listTiles != null){
                        Iterator itTile = listTiles.iterator();
                        while (itTile.hasNext()) {
                            Tile tHand = (Tile) itTile.next();
                            if(tHand != null && tHand.getColor() == t.getColor() && tHand.getValue() == t.getValue()){
                                bDanDiao = false;
                            }
                        }
                    }
                }
            }
            if(bDanDiao && bJiangHu){
                nRet = 1;
            }
        }
        return nRet;
    }

	/**
	 * Needs no suit tile at value 0 or 8 and no tiles of colours 3 or 4; a match blocks fan 75.
	 */
	private static int checkDuan19(TileRelation tr) {
        int nRet  = 1;

        for (int i = 0; i < 3; i++) {
            if(tr.m_arrAllTileTypes[i * 9] != 0 || tr.m_arrAllTileTypes[i * 9 + 8] != 0){
                nRet = 0;
                break;
            }
        }
        if(nRet == 1){
            for (int i = 3; i < 5; i++) {
                if(tr.m_arrAllColors[i] != 0){
                    nRet = 0;
                    break;
                }
            }
        }

        if(nRet == 1){
            m_arrbEnableFan[75] = false;
        }

        return nRet;
    }

	// nEntry is an index into m_arrFanName / m_arrFans.
	private static int checkFan(CheckParam check, HuResult rs, HandRelation hr, TileRelation tr, int nEntry) {

		int nRet = 0;

		switch (nEntry) {
		case 0:
			nRet = checkDa4Xi(hr);
			break;
		case 1:
			nRet = checkDa3Yuan(hr);
			break;
		case 2:
			nRet = checkLv1She(tr);
			break;
		case 3:
			nRet = check9LianBaoDen(rs, check, tr);
			break;
		case 4:
			nRet = check4Gang(rs);
			break;
		case 5:
			nRet = checkLian7Dui(tr);
			break;
		case 6:
			nRet = check131();
			break;
		case 7:
			nRet = checkQing19(tr);
			break;
		case 8:
			nRet = checkXiao4Xi(rs, tr);
			break;
		case 9:
			nRet = checkXiao3Yuan(rs, hr);
			break;
		case 10:
			nRet = checkZi1She();
			break;
		case 11:
			nRet = check4AnKe(rs, check, hr);
			break;
		case 12:
			nRet = check1She2Long(tr);
			break;
		case 13:
			nRet = check1She4TongShun(rs, hr);
			break;
		case 14:
			nRet = check1She4JieGao(rs, hr);
			break;
		case 15:
			nRet = check1She4BuGao(rs, hr);
			break;
		case 16:
			nRet = check3Gang(rs);
			break;
		case 17:
			nRet = checkHun19(tr);
			break;
		case 18:
			nRet = check7Dui();
			break;
		case 19:
			nRet = check7XinBuKao(rs);
			break;
		case 20:
			nRet = checkQuanShuangKe(rs, hr);
			break;
		case 21:
			nRet = checkQing1She(tr);
			break;
		case 22:
			nRet = check1She3TongShun(hr, tr);
			break;
		case 23:
			nRet = check1She3JieGao(rs, hr, tr);
			break;
		case 24:
			nRet = checkQuanDa(tr);
			break;
		case 25:
			nRet = checkQuanZhong(tr);
			break;
		case 26:
			nRet = checkQuanXiao(tr);
			break;
		case 27:
			nRet = checkQingLong(hr, tr);
			break;
		case 28:
			nRet = check3She2Long(rs, hr, tr);
			break;
		case 29:
			nRet = check1She3BuGao(hr, tr);
			break;
		case 30:
			nRet = checkQuanDai5(rs);
			break;
		case 31:
			nRet = check3TongKe(hr);
			break;
		case 32:
			nRet = check3AnKe(rs, check);
			break;
		case 33:
			nRet = checkQuanBuKao();
			break;
		case 34:
			nRet = checkZhuHeLong(rs);
			break;
		case 35:
			nRet = checkDaYu5(tr);
			break;
		case 36:
			nRet = checkXiaoYu5(tr);
			break;
		case 37:
			nRet = check3FengKe(rs);
			break;
		case 38:
			nRet = checkHuaLong(hr);
			break;
		case 39:
			nRet = checkTuiBuDao(tr);
			break;
		case 40:
			nRet = check3She3TongShun(hr);
			break;
		case 41:
			nRet = check3She3JieGao(hr, tr);
			break;
		case 42:
			nRet = checkWuFan();
			break;
		case 43:
			nRet = checkMiaoShou();
			break;
		case 44:
			nRet = checkHaiDi();
			break;
		case 45:
			nRet = checkGangHu(check);
			break;
		case 46:
			nRet = checkQiangGang(check);
			break;
		case 47:
			nRet = checkPenPenHu(rs);
			break;
		case 48:
			nRet = checkHun1She(rs);
			break;
		case 49:
			nRet = check3She3BuGao(hr, tr);
			break;
		case 50:
			nRet = check5MenQi(rs);
			break;
		case 51:
			nRet = checkQuanQiuRen(check);
			break;
		case 52:
			nRet = check2AnGang(check);
			break;
		case 53:
			nRet = check2JianKe(hr);
			break;
		case 54:
			nRet = checkQuanDai1(rs);
			break;
		case 55:
			nRet = checkBuQiuRen(check);
			break;
		case 56:
			nRet = check2MinGang(check);
			break;
		case 57:
			nRet = checkHuJueZhang(check);
			break;
		case 58:
			nRet = checkJianKe(hr);
			break;
		case 59:
			nRet = checkQuanFeng(check,hr);
			break;
		case 60:
			nRet = checkMenFeng(check,hr);
			break;
		case 61:
			nRet = checkMenQing(check);
			break;
		case 62:
			nRet = checkPinHu(rs,tr);
			break;
		case 63:
			nRet = check4Gui1(check, tr);
			break;
		case 64:
			nRet = check2TongKe(hr);
			break;
		case 65:
			nRet = check2AnKe(rs,check);
			break;
		case 66:
			nRet = checkAnGang(rs);
			break;
		case 67:
			nRet = checkDuan19(tr);
			break;
		case 68:
			nRet = checkYiBanGao(hr);
			break;
		case 69:
			nRet = checkXiXiangFeng(hr);
			break;
		case 70:
			nRet = checkLian6(hr);
			break;
		case 71:
			nRet = checkLaoShaoFu(hr);
			break;
		case 72:
			nRet = check19Ke(rs,check,hr);
			break;
		case 73:
			nRet = checkMinGang(rs);
			break;
		case 74:
			nRet = checkQue1Men(tr);
			break;
		case 75:
			nRet = checkWuZi(tr);
			break;
		case 76:
			nRet = checkBianZang(rs,check);
			break;
		case 77:
			nRet = checkKanZang(rs,check);
			break;
		case 78:
			nRet = checkDanDiao(rs, check);
			break;
		case 79:
			nRet = checkZiMo(rs);
			break;
		case 81:
			nRet = check4FangDaFa(hr,tr,check.getGameId());
			break;
		case 85:
			nRet = checkHunGang(check);
			break;
		case 86:
		    nRet = check8Xian(check);
		    break;
		case 87:
		    nRet = check7Qiang1(rs);
		    break;
		case 89:
			nRet = checkHun4Jie(hr);
			break;
		case 90:
			nRet = checkHun4Bu(hr);
			break;
		case 91:
			nRet = checkHun3Jie(rs, hr);
			break;
		case 92:
			nRet = checkWuHun(check);
			break;
		case 93:
			nRet = checkHunLong(hr);
			break;
		case 94:
			nRet = checkHun3Bu(rs, hr);
			break;
		case 95:
			nRet = checkLiZhi(check);
			break;
		case 96:
			nRet = check258Jong(rs);
			break;
		case 97:
			nRet = check4Flower(check);
			break;
		case 98:
			nRet = check4Season(check);
			break;
		case 99:
			nRet = checkSeasonFlower(check);
			break;
		case 100:
			nRet = check19Jong(rs);
			break;
		case 101:
			nRet = check4Hun(rs);
			break;
		default:
			break;
		}

		return nRet;
	}

	/**
	 * Looks for an added kong. The first pung (type 2) whose special tile has r's colour and value
	 * becomes a new type-4 hand built from its tiles with r, with r added and the patch mark set.
	 * Flowers, null input or no matching pung give null.
	 */
	public static MahjongHand checkGang(List list, Tile r) {

		if(r == null || list == null){
			return null;
		}

		if(r.isFlower()) {
			return null;
		}

		MahjongHand hand = null;

		Iterator it = list.iterator();
		while(it.hasNext()){
			hand = (MahjongHand)it.next();
			if(hand.getType() == 2){
				Tile special = hand.getSpecialTile();
				if( special == null ){
					continue;
				}
				if(special.getColor() == r.getColor() && special.getValue() == r.getValue() ) {

					// add the fourth tile to an exposed pung
					MahjongHand gangHand = new MahjongHand(hand.getTiles(), r, 4);
					gangHand.addTile(r);
					gangHand.setBuGang(true);
					return gangHand;

				}

			}
		}
		return null;
	}

	// isHidden marks a concealed kong; isDoNotCheckAnGang skips scanning the hand for concealed kongs.
	public static List checkGang(List listCurrent, Tile r, boolean isHidden, boolean isDoNotCheckAnGang) {
	    List lstGang = new LinkedList();
		if(r != null && listCurrent != null && !r.isFlower() && (!isHun(r) || isHidden) ) {
			List l = getRelationTileList(listCurrent, r,0);
			if(l != null && l.size() >= 3 )  {

				// Only the first three matching held tiles are compared and used.
				if(r.getId() == ((Tile)l.get(0)).getId()
						|| r.getId() == ((Tile)l.get(1)).getId()
						|| r.getId() == ((Tile)l.get(2)).getId()
						|| ((Tile)l.get(0)).getId() == ((Tile)l.get(1)).getId()
						|| ((Tile)l.get(1)).getId() == ((Tile)l.get(2)).getId() ){

					if(r.getId() == ((Tile)l.get(0)).getId()
						|| r.getId() == ((Tile)l.get(1)).getId()
						|| r.getId() == ((Tile)l.get(2)).getId()){
					    Logger.error(TAG, " Error : MG two Same tileID   id= " + r.getId());
					}else
					    if(((Tile)l.get(0)).getId() == ((Tile)l.get(1)).getId() ){
					        Logger.error(TAG, " Error: MG two Same tileID   id= " + ((Tile)l.get(0)).getId());
					    }else if(((Tile)l.get(1)).getId() == ((Tile)l.get(2)).getId() ){
					        Logger.error(TAG, " Error: MG two Same tileID   id= " + ((Tile)l.get(1)).getId());
					    }else{
					        Logger.error(TAG, " MG Error unknow !");
					    }
				}
				else {

    				MahjongHand hand = new MahjongHand();
    				hand.addTile((Tile) l.get(0));
    				hand.addTile((Tile) l.get(1));
    				hand.addTile((Tile) l.get(2));
    				hand.addTile(r);
                    hand.setSpecialTile(r);
    				if (isHidden) {
    					hand.setType(5);
    				} else {
    					hand.setType(4);
    				}

                    lstGang.add(hand);
                }
			}
		}
    		if (isHidden && !isDoNotCheckAnGang) {

                int nSize = listCurrent.size();
                if (nSize >= 4) {
                    // The index moves past each matched tile, so four equal tiles yield one kong
                    // and the scan resumes after them.
                    for (int i = 0; i < nSize - 3; ++i) {
                        Tile tmp0 = (Tile) listCurrent.get(i);
                        Tile tmp1 = (Tile) listCurrent.get(i + 1);
                        Logger.debug(TAG, "checkGang, tmp0=" + tmp0 + ", tmp1=" + tmp1);
                        if (tmp0.getValue() != tmp1.getValue() || tmp0.getColor() != tmp1.getColor())
                            continue;
                        ++i;
                        Tile tmp2 = (Tile) listCurrent.get(i + 1);
                        Logger.debug(TAG, "checkGang, tmp2=" + tmp2);
                        if(tmp0.getValue() == tmp2.getValue() && tmp0.getColor() == tmp2.getColor()){
                            ++i;
                            Tile tmp3 = (Tile) listCurrent.get(i + 1);
                            Logger.debug(TAG, "checkGang, tmp3=" + tmp3);
                            if(tmp0.getValue() == tmp3.getValue() && tmp0.getColor() == tmp3.getColor()){
                                ++i;

                                // Only the first three ids are compared for duplicates.
                                if(tmp0.getId() == tmp1.getId() || tmp1.getId() == tmp2.getId() || tmp0.getId() == tmp2.getId()){
                                    if(tmp0.getId() == tmp1.getId() || tmp0.getId() == tmp2.getId()){
                                        Logger.error(TAG, " Error: AG two Same tileID   id= " + tmp0.getId());
                                    }else{
                                        if(tmp1.getId() == tmp2.getId() ){
                                            Logger.error(TAG, " Error: AG two Same tileID   id= " + tmp1.getId());
                                        }else{
                                            Logger.error(TAG, " AG Error unknow !");
                                        }
                                    }
                                }else {

                                    MahjongHand hand = new MahjongHand();

                                    hand.addTile(tmp0);
                                    hand.addTile(tmp1);
                                    hand.addTile(tmp2);
                                    hand.addTile(tmp3);

                                    hand.setSpecialTile(tmp0);
                                    hand.setType(5);

                                    lstGang.add(hand);
                                }
                            }
                        }
                    }
                }
            }
		return lstGang;
	}

	/**
	 * Bit 1 of the win mode; outside game 1017 it also blocks fan 79.
	 */
	private static int checkGangHu(CheckParam c) {
		int nRet = 0;
		if ((c.getWinMode() & 1) > 0) {
			if(c.getGameId() != 1017){
				m_arrbEnableFan[79] = false;
			}
			nRet = 1;
		}
		return nRet;
	}
	private static int checkHaiDi() {
		return 0;
	}
	/**
	 * Returns candidate wins. With isCheckLights every shape found is kept, including unscored
	 * normal decompositions, for checkTing; otherwise the list holds the single best shape, or is
	 * empty. Order: thirteen-terminal and four-hun shapes, then the all-lonely shape, then knitted
	 * runs and seven pairs only while nothing was found. The ordinary decomposition comes last and
	 * replaces the best only with a strictly higher total.
	 */
	public static List checkHu(CheckParam c, boolean isCheckLights) {
	    HuResult rs = null;
        List hp = new LinkedList();
        if(c != null) {
            long lTime = System.currentTimeMillis();

            if(Logger.isDebug){
                List listHands = c.getShowHands();
                if(listHands != null){
                    for (Iterator iter = listHands.iterator(); iter.hasNext();) {
                        MahjongHand h = (MahjongHand) iter.next();
                        Logger.debug(TAG, "checkHu IN, hand=" + h);
                    }
                }
                Logger.debug(TAG, "checkHu IN, Tiles=" + c.getTiles() +  ",  hu="
                        + c.getHuTile() + ", hun=" + getHun());
            }

            TileRelation tr = buildTileRelation(c);

            List listTiles = c.getTiles();
            // The special shapes need at least 14 tiles.
            if(listTiles != null && listTiles.size() >= 14){
                HuResult rsSpecial = null;
                List list = checkThirteenUnion(c, tr);
                if(list != null && list.size() > 0){
                    if(isCheckLights){
                        hp.addAll(list);
                    }else{
                        rsSpecial = (HuResult) list.get(0);
                    }
                }

                // The four-hun shape needs four or more huns and bit 0x10.
                if(tr.m_HunTiles.size() >= 4 && (c.getWinMode() & 0x10) == 16){
                    HuResult rsSiHun = checkSiHun(c, tr);
                    if(rsSiHun != null){
                        if(isCheckLights){
                            hp.add(rsSiHun);
                        }else{
                            if(rsSpecial == null || rsSiHun.getMaxFans() > rsSpecial.getMaxFans()){
                                rsSpecial = rsSiHun;
                            }
                        }
                    }
                }

                HuResult rsManYanLong = checkAllLonely(c, tr);
                if(rsManYanLong != null){
                    if(isCheckLights){
                        hp.add(rsManYanLong);
                        rs = rsSpecial;
                    }else if(rsSpecial != null && rsManYanLong.getMaxFans() <= rsSpecial.getMaxFans()){
                        // Ties go to the special result found earlier.
                        rs = rsSpecial;
                    }else{
                        rs = rsManYanLong;
                    }
                }else{
                    rs = rsSpecial;
                }
            }

            // Knitted runs are tried only when no earlier shape was kept.
            if (rs == null){
                HuResult rsMyuzhuhe = checkZuHeLong(c,tr,isCheckLights);
                if(rsMyuzhuhe != null){
                    if(isCheckLights){
                        hp.add(rsMyuzhuhe);
                    }else{
                        if(rs == null || rsMyuzhuhe.getMaxFans() > rs.getMaxFans()){
                            rs = rsMyuzhuhe;
                        }
                    }
                }
            }

            if (rs == null) {
                List list = checkSevenPairs(c, tr);
                if(list != null && list.size() > 0){
                    if(isCheckLights){
                        hp.addAll(list);
                    }else{
                        if(rs == null || ((HuResult)list.get(0)).getMaxFans() > rs.getMaxFans()){
                            rs = (HuResult) list.get(0);
                        }
                    }
                }
            }

            List list = checkNormal(c, tr, isCheckLights);
            if(list != null && list.size() > 0){
                if(isCheckLights){
                    hp.addAll(list);
                }else{
                    if(rs == null || (rs != null && list.get(0) != null && ((HuResult)list.get(0)).getMaxFans() > rs.getMaxFans())){
                        rs = (HuResult) list.get(0);
                    }
                }
            }

            if(!isCheckLights){
                if(rs != null){
                    hp.add(rs);
                }
            }
            Logger.debug(TAG, "checkHu, cost=" + (System.currentTimeMillis() - lTime));
            if(Logger.isDebug){
                Logger.debug(TAG, "checkHu, resultList=" + hp);
            }
        }
		return hp;
	}

	private static int checkHuJueZhang(CheckParam c){
		int nRet = 0;
		if((c.getWinMode() & 4) > 0){
			nRet = 1;
		}
		return nRet;
	}

	/**
	 * Needs a run at 0 in one suit and runs at 3 and 6 in the other two, in either order; a match
	 * blocks fan 93.
	 */
	private static int checkHuaLong(HandRelation hr) {
		for (int nColor = 0; nColor < 3; nColor++) {
			if (hr.m_arrShun[nColor][0] != 0) {
				int nColor2 = (nColor + 1) % 3;
				int nColor3 = (nColor + 2) % 3;
				if (hr.m_arrShun[nColor2][3] != 0 && hr.m_arrShun[nColor3][6] != 0
						|| hr.m_arrShun[nColor3][3] != 0 && hr.m_arrShun[nColor2][6] != 0) {
					m_arrbEnableFan[93] = false;
					return 1;
				}
			}
		}
		return 0;
	}

	/**
	 * Rejects any suit tile at values 1..7. Honours are allowed, so an all-honour hand also
	 * passes. Blocks fans 47, 72 and 54.
	 */
	private static int checkHun19(TileRelation tr) {
		for (int i = 0; i < 27; i++) {
			if ((i % 9) != 0 && (i % 9) != 8 && tr.m_arrAllTileTypes[i] != 0) {
				return 0;
			}
		}
		m_arrbEnableFan[47] = false;
		m_arrbEnableFan[72] = false;
		m_arrbEnableFan[54] = false;
		return 1;
	}

	private static int checkHun1She(HuResult rs){
        int nRet = 1;

        return nRet;
    }

    private static int checkHun3Bu(HuResult rs, HandRelation hr){
        int nRet = 0;

        return nRet;
    }

    private static int checkHun3Jie(HuResult rs, HandRelation hr){
        int nRet = 0;

        return nRet;
    }

    private static int checkHun4Bu(HandRelation hr){
        int nRet = 0;

        return nRet;
    }
    private static int checkHun4Jie(HandRelation hr){
        int nRet = 0;

        return nRet;
    }

	/**
	 * Returns 1 when a shown kong (type 4 or 5) has a hun first tile.
	 */
	private static int checkHunGang(CheckParam c){
	    int nRet = 0;

	    for (Iterator it = c.getShowHands().iterator(); it.hasNext();) {
            MahjongHand hand = (MahjongHand) it.next();
            if((hand.getType() == 5
                    || hand.getType() == 4)
                    && isHun((Tile)hand.getTiles().get(0))){
                nRet = 1;
                break;
            }
        }

	    return nRet;
	}

	/**
	 * Returns 1 when each of the starts 0, 3 and 6 has a run in at least one suit, in any mix of
	 * suits.
	 */
	private static int checkHunLong(HandRelation hr) {
		return hr.m_arrShun[0][0] + hr.m_arrShun[1][0] + hr.m_arrShun[2][0] == 0
				|| hr.m_arrShun[0][3] + hr.m_arrShun[1][3] + hr.m_arrShun[2][3] == 0
				|| hr.m_arrShun[0][6] + hr.m_arrShun[1][6] + hr.m_arrShun[2][6] == 0 ? 0 : 1;
	}

	/**
	 * Returns 1 when any colour-4 value holds a triplet.
	 */
	private static int checkJianKe(HandRelation h) {
		int nRet = 0;
		if (h.m_arrKe[4][0] != 0 || h.m_arrKe[4][1] != 0
				|| h.m_arrKe[4][2] != 0) {
			nRet = 1;
		}

		return nRet;
	}

	/**
	 * Scores a middle-of-run wait. The winning tile, found by id, must be a suit tile in the
	 * middle of a run. The concealed runs of its suit must not allow another reading: a value v
	 * from 2 to 6 fails if a run starts at v-2 or v, value 1 checks only start 1 and value 7 only
	 * start 5. Values 0 and 8 never qualify. A match blocks fans 76 and 78; bit 0x20 returns 0.
	 */
	private static int checkKanZang(HuResult rs, CheckParam c) {
        int nRet = 1;

        if((c.getWinMode() & 0x20) == 32){
            return 0;
        }

        do{
            if(c == null || c.getHuTile() == null){
                nRet = 0;
                break;
            }
            int nID = c.getHuTile().getId();
            Logger.error(TAG, "checkKanZang, id=" + nID);
            Tile tHuPai = findTileInfo(rs.getHands(), nID);
            if(tHuPai == null){
                nRet = 0;
                break;
            }else{
                Logger.error(TAG, "checkKanZang, huTile=" + tHuPai + ", color=" + tHuPai.getColor() + ", value=" + tHuPai.getValue());
            }
            if(tHuPai.getColor() < 3){
                MahjongHand findHands = null;
                for (Iterator it = rs.getHands().iterator(); it.hasNext();) {
                    MahjongHand hands = (MahjongHand) it.next();
                    List listTiles = hands.getTiles();
                    for (Iterator itTile = listTiles.iterator(); itTile.hasNext();) {
                        Tile t = (Tile) itTile.next();
                        if(t.getId() == nID){
                            findHands = hands;
                            break;
                        }
                    }
                    if(findHands != null){
                        break;
                    }
                }

                for (Iterator it = rs.getHands().iterator(); it.hasNext();) {
                    MahjongHand hands = (MahjongHand) it.next();
                    Logger.error(TAG, "checkKanZang, hand=" + hands);
                }
                Logger.error(TAG, "checkKanZang, findHand=" + findHands);
                // The hand holding the winning id must be a run, with that id as its second tile.
                if(findHands == null){
                    Logger.debug(TAG, "checkKanZang, ERROR, not find hand");
                    nRet = 0;
                    break;
                }else if(findHands.getType() != 1){
                    Logger.debug(TAG, "checkKanZang, ERROR, not shun");
                    nRet = 0;
                    break;
                }else if(((Tile) findHands.getTiles().get(1)).getId() != nID){
                    Logger.debug(TAG, "checkKanZang, ERROR, not second tile in shun");
                    nRet = 0;
                    break;
                }

                int nValueFirst = 0;
                int nValueThird = 0;

                // Winning value 4 in run 3-4-5, for example, fails if another run starts at 2
                // (2-3-4) or at 4 (4-5-6).
                if(tHuPai.getValue() >= 2 && tHuPai.getValue() <= 6){
                    nValueFirst = tHuPai.getValue() - 2;
                    nValueThird = tHuPai.getValue();
                }else if(tHuPai.getValue() == 1){
                    nValueFirst = 1;
                    nValueThird = 1;
                }else if(tHuPai.getValue() == 7){
                    nValueFirst = 5;
                    nValueThird = 5;
                }else{
                    nRet = 0;
                    break;
                }

                for (int i = rs.getShowHand(); i < rs.getHands().size(); ++i) {
                    MahjongHand hands = (MahjongHand) rs.getHands().get(i);
                    if(hands.getType() == 1){
                        Tile t = (Tile) hands.getTiles().get(0);

                        if(t.getColor() == tHuPai.getColor() && (t.getValue() == nValueFirst || t.getValue() == nValueThird)){
                            nRet = 0;
                            break;
                        }
                    }
                }

                if(nRet == 0){
                    break;
                }

                nRet = 1;
                m_arrbEnableFan[76] = false;
                m_arrbEnableFan[78] = false;
                break;
            }
            // Reached only for an honour winning tile, which cannot be the middle of a run.
            nRet = 0;
        }while(false);

        return nRet;
    }

	/**
	 * Counts the suits holding runs at both 0 and 6; the count is the multiplier.
	 */
	private static int checkLaoShaoFu(HandRelation hr) {
        int nRet = 0;
        for (int i = 0; i < 3; i++) {
            if ((hr.m_arrShun[i][0] != 0) && (hr.m_arrShun[i][6] != 0)) {
                nRet++;
            }
        }
        return nRet;
    }

	/**
	 * Bit 0x400, which checkTing sets on its copy of the param.
	 */
	private static int checkLiZhi(CheckParam c){
		int nRet = 0;
		if((c.getWinMode() & 0x400) > 0){
			nRet = 1;
		}
		return nRet;
	}

	/**
	 * Counts, in each suit, starts j and j+3 for j from 0 to 3 that both hold a run, such as runs
	 * at 1 and 4; the count is the multiplier.
	 */
	private static int checkLian6(HandRelation hr)
	{
		int nRet = 0;
		for(int i =0 ; i < 3 ;i++)
		{
			for(int j =0;j<=3;j++)
			{
				if((hr.m_arrShun[i][j] != 0)&&(hr.m_arrShun[i][j+3] != 0))
				{
					nRet++;
				}
			}
		}

		return nRet;
	}

	/**
	 * Takes the first suit present and the first of its values 0..2 holding exactly two tiles. It
	 * then needs exactly two tiles at each of the next six values, such as pairs at 2 through 8. A
	 * match blocks five fans.
	 */
	private static int checkLian7Dui(TileRelation tr) {
		int nRet = 0;
		int nColor = 0;
		while (nColor < 3 && tr.m_arrAllColors[nColor] == 0) {
			++nColor;
		}
		if (nColor < 3) {
			int nRow = 0;
			int nValue = nColor * 9;
			while (nRow < 3 && tr.m_arrAllTileTypes[nValue] != 2) {
				++nRow;
				++nValue;
			}

			if (nRow != 3) {
				for (int i = 1; i < 7; i++) {
					if (tr.m_arrAllTileTypes[nValue + i] != 2) {
						return 0;
					}
				}
				nRet = 1;

				m_arrbEnableFan[21] = false;
				m_arrbEnableFan[18] = false;
				m_arrbEnableFan[55] = false;
				m_arrbEnableFan[78] = false;
				m_arrbEnableFan[61] = false;
			}
		}

		return nRet;
	}

	/**
	 * Every position must hold no more tiles than the table allows, and positions with 0 must be
	 * empty; a match blocks fan 48.
	 */
	private static int checkLv1She(TileRelation tr) {

		// allowed count per tile position for an all-green hand
		int m_nCurrentGreenHandTileTypesNum[] = new int[] {
				0, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 8, 8, 8, 0, 8, 0, 8, 0,
				0, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0, 0, 0, 8, 0 };

		for (int i = 0; i < 34; i++) {
			if (tr.m_arrAllTileTypes[i] > m_nCurrentGreenHandTileTypesNum[i]) {
				return 0;
			}
		}

		m_arrbEnableFan[48] = false;
		return 1;
	}

	/**
	 * Returns 1 when the colour-3 value equal to the seat wind holds a triplet.
	 */
	private static int checkMenFeng(CheckParam c, HandRelation hr) {
		int nMenFeng = c.getMenWind();
		return hr.m_arrKe[3][nMenFeng] != 0? 1 : 0;
	}

	/**
	 * Returns 1 when every shown hand is a concealed kong, including when no hands are shown.
	 */
	private static int checkMenQing(CheckParam c){
		int nRet = 1;
		for(Iterator it = c.getShowHands().iterator();it.hasNext();)
		{
			MahjongHand hand = (MahjongHand)it.next();
			if(hand.getType() != 5)
			{
				nRet = 0;
				break;
			}
		}
		return nRet;
	}

	private static int checkMiaoShou() {
		return 0;
	}

	/**
	 * Returns 1 for exactly one exposed kong among all hands.
	 */
	private static int checkMinGang(HuResult rs) {
		int nRet = 0;
		int nNum = 0;
		for (Iterator it = rs.getHands().iterator(); it.hasNext();) {
			MahjongHand h = (MahjongHand) it.next();
			if (h.getType() == 4) {
				++nNum;
			}
		}
		if(nNum == 1)
		{
			nRet = 1;
		}

		return nRet;
	}

	/**
	 * Builds ordinary wins. For each candidate pair from calculateJong, a clone of the base result
	 * loses the pair's tiles and WinTree decomposes the rest; each decomposition gets the pair
	 * added and a hand count of 5. With isCheckLights all results come back unscored. Otherwise
	 * each goes through calculateHunFans and a one-element list with the best is returned. An
	 * empty pair list returns null.
	 */
	private static List checkNormal(CheckParam c, TileRelation tr, boolean isCheckLights) {
		List lstJong = calculateJong(c, tr);
        List result = null;

        if(lstJong != null){

            if(Logger.isDebug) Logger.debug(TAG, "checkNormal IN, jong=" + lstJong
                    + "\ncheck.getGameId()=" + c.getGameId());

            if(lstJong.size() != 0){
            	result = new ArrayList();
            	HuResult rs = null;
            	// The base holds the shown hands first and every held tile as a lonely tile; the
            	// concealed-set checks rely on that order when they skip getShowHandsCount()
            	// hands.
            	HuResult rsTmpTmp = new HuResult(c.getGameId());
            	rsTmpTmp.setHand(c.getShowHands());
            	rsTmpTmp.setShowHand(c.getShowHandsCount());
            	rsTmpTmp.setLonelyTiles(c.getTiles());
            	WinTree tree = new WinTree();

                for (int i = 0; i < lstJong.size(); i++) {
                    HuResult rsJong = rsTmpTmp.clone();
                    MahjongHand j = (MahjongHand) lstJong.get(i);

                    if(j.getTiles() != null) {
                    	Iterator it = j.getTiles().iterator();
                    	while(it.hasNext())
                    	{
                    		rsJong.removeLonelyTile((Tile)it.next());
                    	}
                    }

                    if(Logger.isDebug) Logger.debug(TAG, "checkNormal IN, Current Jong=" + j
                            + "\nresultTmpTmp=" + rsJong);
                    boolean bNotCheck = false;
                    // No tiles left after the pair means the pair alone completes the hand, so no
                    // tree build is needed.
                    if(rsJong.getLonelyTiles().size() == 0) {
                        bNotCheck = true;
                    }

                	if (isCheckLights && (rsJong.getLonelyTiles().size() == 1)) {
                        // a single tile left over: discarding it completes the hand
                        bNotCheck = true;
                        rsJong.setNeedDiscardTile((Tile) rsJong.getLonelyTiles().get(0));
                    }

                    if(Logger.isDebug) Logger.debug(TAG, "checkNormal,bNotCheck=" + bNotCheck);
                    // nCount is the number of decompositions found; a skipped build counts as one.
                    int nCount = bNotCheck ? 1 : tree.build(rsJong, isCheckLights);
                    rsJong.cleanLonelyTiles();
                    if(Logger.isDebug) Logger.debug(TAG, "checkNormal,nCount=" + nCount + ",bNotCheck=" + bNotCheck);
                    for (int n = 0; n < nCount; n++) {
                        HuResult nRs = rsJong.clone();
                        if(!bNotCheck){
                            List lst = tree.getResult(n);
                            for (Iterator it = lst.iterator(); it.hasNext();) {
                                MahjongHand hi = (MahjongHand) it.next();
                                nRs.addHand(hi);
                            }
                        }
                        nRs.addHand(j);
                        nRs.setHandCount(5);
                        // In light mode each decomposition carries the tiles the tree left over as
                        // its discards.
                        if(isCheckLights && !bNotCheck){
                            nRs.setNeedDiscardTiles(tree.getLastTiles(n));
                        }
                        if(isCheckLights){
                            result.add(nRs);
                        }else{
                            nRs = calculateHunFans(c, nRs);

                            if(rs == null || nRs.getMaxFans() > rs.getMaxFans()){
                                rs = nRs;
                            }
                        }
                    }
                }

                if(!isCheckLights){
                    if(rs != null){
                        result.add(rs);
                    }
                }
            }
        }

		return result;
	}

	/**
	 * Always 1 when reached: id 47 appears only in m_Fans row 4, which getEntry uses when the hand
	 * holds four triplets.
	 */
	private static int checkPenPenHu(HuResult rs){
		int nRet = 1;

		return nRet;
	}

	/**
	 * Offers a pung of r using the first two held tiles of its kind. A hun or flower r, or pong
	 * turned off, gives an empty list.
	 */
	public static List checkPeng(List list, Tile r) {
        List lstPeng = new LinkedList();
		if(list != null && r != null && !isHun(r) && !r.isFlower() && isCanPong()) {
		    if(Logger.isDebug) Logger.debug(TAG, "checkPeng IN, list=" + list + ", tile=" + r);
			List l = getRelationTileList(list, r, 0);
			if(l != null && l.size() >= 2 ) {

				MahjongHand hand = new MahjongHand(2);
				hand.addTile((Tile) l.get(0));
				hand.addTile((Tile) l.get(1));
				hand.addTile(r);
                hand.setSpecialTile(r);

                lstPeng.add(hand);
			}
		}
		if(Logger.isDebug) Logger.debug(TAG, "checkPeng OUT, peng=" + lstPeng);
		return lstPeng;
	}

	/**
	 * Needs no honours and no triplet hand; kongs (types 4 and 5) do not fail it. A match blocks
	 * fan 75.
	 */
	private static int checkPinHu(HuResult rs,TileRelation tr){
		for(int i=27; i<34; i++) {
			if(tr.m_arrAllTileTypes[i] != 0){
				return 0;
			}
		}

		Iterator it = rs.getHands().iterator();
		while(it.hasNext()){
			int nStyle = ((MahjongHand)it.next()).getType();
			if(nStyle == 2){
				return 0;
			}
		}

		m_arrbEnableFan[75] = false;

		return 1;
	}

	/**
	 * Bit 2 of the win mode; it also blocks fan 57.
	 */
	private static int checkQiangGang(CheckParam c) {
		int nRet = 0;
		if ((c.getWinMode() & 2) > 0) {
			m_arrbEnableFan[57] = false;
			nRet = 1;
		}
		return nRet;
	}

	/**
	 * Needs only suit values 0 and 8 and no honours; a match blocks seven fans.
	 */
	private static int checkQing19(TileRelation tr) {
		int nRet = 1;
		for (int i = 0; i < 27; i++) {
			if ((i % 9) == 0 || (i % 9) == 8) {
				continue;
			}
			if (tr.m_arrAllTileTypes[i] != 0) {
				nRet = 0;
				break;
			}
		}
		if (nRet == 1) {
			for (int i = 27; i < 34; i++) {
				if (tr.m_arrAllTileTypes[i] != 0) {
					nRet = 0;
					break;
				}
			}
		}
		if(nRet == 1){
			m_arrbEnableFan[47] = false;
			m_arrbEnableFan[64] = false;
			m_arrbEnableFan[75] = false;
			m_arrbEnableFan[17] = false;
            m_arrbEnableFan[54] = false;
            m_arrbEnableFan[72] = false;
            m_arrbEnableFan[100] = false;
		}
		return nRet;
	}

	/**
	 * Reached only through m_Fans column 0, which getEntry picks when one colour other than colour
	 * 3 is present, so the single-colour test here completes the condition. Blocks fans 74 and 75.
	 */
	private static int checkQing1She(TileRelation tr) {
		int nRet = 0;

		if (tr.m_nAllColors == 1) {
			nRet = 1;
			m_arrbEnableFan[74] = false;
			m_arrbEnableFan[75] = false;
		}

		return nRet;
	}

	/**
	 * In the first suit holding nine or more tiles, needs runs at 0, 3 and 6; a match blocks fans
	 * 70, 71 and 93.
	 */
	private static int checkQingLong(HandRelation hr, TileRelation tr){
		int nRet = 0;

		int nColor = 0;
		while (nColor < 3 && tr.m_arrAllColors[nColor] < 9) {
			nColor++;
		}
		if (nColor != 3) {
			if(hr.m_arrShun[nColor][0] >= 1 && hr.m_arrShun[nColor][3] >= 1 && hr.m_arrShun[nColor][6] >= 1){
				m_arrbEnableFan[70] = false;
				m_arrbEnableFan[71] = false;
				m_arrbEnableFan[93]  = false;
				nRet = 1;
			}
		}

		return nRet;
	}

	/**
	 * Always 1 when reached: id 33 is listed only in m_Fans row 7 column 5, used for resultant 7
	 * when the colour count is outside 1..4. Blocks four fans.
	 */
	private static int checkQuanBuKao() {
		int nRet = 1;

		m_arrbEnableFan[50] = false;
		m_arrbEnableFan[55] = false;
		m_arrbEnableFan[78] = false;
		m_arrbEnableFan[61] = false;

		return nRet;
	}
	/**
	 * Needs suit values 6 to 8 only and no honours; a match blocks fans 35 and 75.
	 */
	private static int checkQuanDa(TileRelation tr) {
		int nRet = 1;
		int nValue;
		for (int nColor = 0; nColor < 3; nColor++) {
			for (nValue = 0; nValue < 6; nValue++) {
				if (tr.m_arrAllTileTypes[nColor * 9 + nValue] != 0) {
					nRet = 0;
					return nRet ;
				}
			}
		}
		for (nValue = 27; nValue < 34; nValue++) {
			if (tr.m_arrAllTileTypes[nValue] != 0) {
				nRet = 0;
				return nRet ;
			}
		}
		if(nRet == 1){
			m_arrbEnableFan[35] = false;
			m_arrbEnableFan[75] = false;
		}
		return nRet;
	}
	/**
	 * Walks every hand in the result, shown hands and pair included; one failing hand returns 0.
	 */
	private static int checkQuanDai1(HuResult rs) {
		for (Iterator it = rs.getHands().iterator(); it.hasNext();) {
			MahjongHand h = (MahjongHand) it.next();
			List list = h.getTiles();
			boolean bFlag = false;

			// every set needs a terminal or an honour tile
			for (Iterator itTile = list.iterator(); itTile.hasNext();) {
				Tile t = (Tile) itTile.next();
				if (t.getColor() >= 3 || t.getValue() == 0 || t.getValue() == 8)
				{
					bFlag = true;
					break;
				}
			}
			if (!bFlag) {
				return 0;
			}
		}

		return 1;
	}

	/**
	 * Walks every hand, pair included; a hand without a value-4 tile returns 0, and success blocks
	 * fans 67 and 75.
	 */
	private static int checkQuanDai5(HuResult rs) {
		for (Iterator it = rs.getHands().iterator(); it.hasNext();) {
			MahjongHand h = (MahjongHand) it.next();
			List list = h.getTiles();
			boolean bFlag = false;

			// every set needs a five
			for (Iterator itTile = list.iterator(); itTile.hasNext();) {
				Tile t = (Tile) itTile.next();
				if (t.getValue() == 4)
				{
					bFlag = true;
					break;
				}
			}
			if (!bFlag) {
				return 0;
			}
		}

		m_arrbEnableFan[67] = false;
		m_arrbEnableFan[75] = false;

		return 1;
	}

	/**
	 * Returns 1 when the colour-3 value equal to the round wind holds a triplet.
	 */
	private static int checkQuanFeng(CheckParam c, HandRelation hr) {
		int nQuanFeng = c.getQuanWind();
		return hr.m_arrKe[3][nQuanFeng] != 0? 1 : 0;
	}

	/**
	 * Needs exactly four shown hands, none a concealed kong, and bit 0x10 clear; a match blocks
	 * fan 78.
	 */
	private static int checkQuanQiuRen(CheckParam c) {
		int nRet = 1;
		Iterator itHands = c.getShowHands().iterator();
		boolean bFlag = false;
		while (itHands.hasNext()) {
			MahjongHand h = (MahjongHand)itHands.next();
			 if(h.getType() == 5){
				 bFlag = true;
				 break;
			 }
		}
		if(c.getShowHandsCount() == 4 && bFlag == false && (c.getWinMode() & 0x10) == 0) {
			 m_arrbEnableFan[78] = false;
		}else{
			nRet = 0;
		}

		return nRet;
	}

	/**
	 * With four triplets, every hand's first tile, pair included, must have an odd value (1, 3, 5
	 * or 7 on the 0..8 scale). A match blocks fans 47, 67 and 75.
	 */
	private static int checkQuanShuangKe(HuResult rs, HandRelation hr) {
		int nRet = 0;

		if (hr.m_nKe == 4) {
			Iterator it = rs.getHands().iterator();
			nRet = 1;
			while (it.hasNext()) {
				MahjongHand h = (MahjongHand) it.next();
				Tile t = (Tile) h.getTiles().get(0);
				if (((t.getValue() + 1) % 2) != 0) {
					nRet = 0;
					return nRet;
				}
			}
		}
		if(nRet == 1){
			m_arrbEnableFan[47] = false;
			m_arrbEnableFan[67] = false;
			m_arrbEnableFan[75] = false;
		}
		return nRet;
	}
	/**
	 * Needs suit values 0 to 2 only and no honours.
	 */
	private static int checkQuanXiao(TileRelation tr) {
		int nRet = 1;
		int nValue;
		for (int nColor = 0; nColor < 3; nColor++) {
			for (nValue = 3; nValue <= 8; nValue++) {
				if (tr.m_arrAllTileTypes[nColor * 9 + nValue] != 0) {
					nRet = 0;
					return nRet ;
				}
			}
		}
		for (nValue = 27; nValue < 34; nValue++) {
			if (tr.m_arrAllTileTypes[nValue] != 0) {
				nRet = 0;
				return nRet ;
			}
		}
		if(nRet == 1){
			m_arrbEnableFan[36] = false;
			m_arrbEnableFan[75] = false;
		}
		return nRet;
	}

	/**
	 * Needs suit values 3 to 5 only and no honours.
	 */
	private static int checkQuanZhong(TileRelation tr) {
		int nRet = 1;
		int nValue;
		for (int nColor = 0; nColor < 3; nColor++) {
			for (nValue = 0; nValue < 9; nValue++) {
				if(nValue == 3 || nValue == 4 || nValue == 5)
				continue;
				if (tr.m_arrAllTileTypes[nColor * 9 + nValue] != 0) {
					nRet = 0;
					return nRet ;
				}
			}
		}
		for (nValue = 27; nValue < 34; nValue++) {
			if (tr.m_arrAllTileTypes[nValue] != 0) {
				nRet = 0;
				return nRet ;
			}
		}
		if(nRet == 1){
			m_arrbEnableFan[67] = false;
			m_arrbEnableFan[75] = false;
		}
		return nRet;
	}
	/**
	 * Returns 1 when exactly one of the three suits is absent.
	 */
	private static int checkQue1Men(TileRelation tr)
	{
		int nRet = 0;
		int nMenCount = 0;

		for(int i=0;i<3;i++)
		{
			if(tr.m_arrAllColors[i] == 0)
			{
				nMenCount++;
			}
		}

		if(nMenCount == 1)
		{
			nRet = 1;
		}

		return nRet;
	}

	/**
	 * Counts flowers whose value equals the seat wind index, whatever their colour; it is always 0
	 * for game 1002.
	 */
	private static int checkSeasonFlower(CheckParam c) {
		int nCount = 0;
		if(!canShowNewFan(c.getGameId())){
			Iterator itFlowers = c.getFlowers().iterator();
			while(itFlowers.hasNext()){
				Tile t = (Tile) itFlowers.next();
				if(t.getValue() == c.getMenWind()){
					nCount++;
				}
			}
		}
		return nCount;
	}

	/**
	 * Seven-pairs shape (resultant 5). A position with four tiles counts as two pairs, and the
	 * shape is possible when pairs plus huns reach seven, such as five pairs, a three-tile
	 * position counted once and two huns. With 15 tiles, each odd-count position is tried as the
	 * discard while a hun fills another odd position. With 14 tiles, huns pair the odd positions
	 * in ascending order and spare huns form extra pairs. Below 14 tiles, or short of seven, it
	 * returns null.
	 */
	private static List checkSevenPairs(CheckParam c, TileRelation tr) {
		List result = null;
		if(c != null && tr != null){

		    if(c.getTiles() != null && c.getTiles().size() >= 14){

                int nDoubleCount = 0;
                for (int i = 0; i < 34; i++) {
                    if(tr.m_arrHandTileTypes[i] >= 2){
                        if(tr.m_arrHandTileTypes[i] == 4){
                            nDoubleCount += 2;
                        }else{
                            nDoubleCount++;
                        }
                    }
                }

                if(7 - nDoubleCount - tr.m_HunTiles.size() <= 0){
                    result = new LinkedList();

                    HuResult rs = new HuResult(c.getGameId());
                    rs.setLonelyTiles(tr.m_NormalTiles);
                    rs.setResultant(5);
                    rs.setHandCount(14);
                    HuResult rsTmp = null;
                    // Fifteen tiles need one discard, so this branch builds one unscored candidate
                    // per discard and filled-position combination.
                    boolean bFlag = c.getTiles().size() == 15;
                    if(bFlag){
                        List listFlag = new LinkedList();
                        for (int i = 0; i < 34; i++) {
                            if((tr.m_arrHandTileTypes[i] % 2) > 0){
                                listFlag.add(i);
                            }
                        }
                        for (int m = 0; m < listFlag.size(); ++m) {
                            rsTmp = rs.clone();
                            Tile tile = new Tile(getColorFromHashCode((Integer) listFlag.get(m)), getValueFromHashCode((Integer) listFlag.get(m)));
                            rsTmp.setNeedDiscardTile(tile);

                            for (int i = 0; i < listFlag.size(); ++i){
                                if(m == i){
                                	continue;
                                }
                                HuResult rsTmpTmp = rsTmp.clone();
                                // Every candidate in this branch uses the id of the last hun tile.
                                Tile tHun = new Tile(((Tile) tr.m_HunTiles.get(tr.m_HunTiles.size() - 1)).getId());
                                useHun(tHun, (Integer) listFlag.get(i));
                                rsTmpTmp.addLonelyTile(tHun);
                                result.add(rsTmpTmp);
                            }
                        }

                    }else{
    		    		// pair each odd tile with a hun, in ascending order
    		    		int nHunLeft = tr.m_HunTiles.size();
    		    		if(nHunLeft != 0){
    		    			for (int i = 0; i < 34; i++) {
    		    				if((tr.m_arrHandTileTypes[i] % 2) != 0){
    		    					Tile tHun = new Tile(((Tile) tr.m_HunTiles.get(tr.m_HunTiles.size() - nHunLeft)).getId());
    		    					useHun(tHun, i);
    		    					rs.addLonelyTile(tHun);
    		    					--nHunLeft;
    		    				}
    		    				if(nHunLeft == 0){
    		    					break;
    		    				}
    		    			}
    		    		}
    		    		if(nHunLeft >= 2){
    		    			// remaining huns form pairs; both indices run across the whole search
    		    			int i = 0;
    		    			int j = 0;
    		    			boolean bDone = false;
    		    			HuResult rsBase = rs;
    		    			while(!bDone){
    		    				HuResult rsTmpTmp = rsBase.clone();
    		    				Tile tHun = new Tile(((Tile) tr.m_HunTiles.get(tr.m_HunTiles.size() - nHunLeft)).getId());
    		    				useHun(tHun, i);
    		    				rsTmpTmp.addLonelyTile(tHun);
    		    				tHun = new Tile(((Tile) tr.m_HunTiles.get(tr.m_HunTiles.size() - nHunLeft + 1)).getId());
    		    				useHun(tHun, i);
    		    				rsTmpTmp.addLonelyTile(tHun);
    		    				i++;
    		    				while(true){
    		    					rsTmp = rsTmpTmp.clone();
    		    					// With fewer than four spare huns the second pair is not
    		    					// placed and j jumps to 34, so the inner loop ends after one
    		    					// scoring.
    		    					if(nHunLeft < 4){
    		    						j = 34;
    		    					}else{
    		    						tHun = new Tile(((Tile) tr.m_HunTiles.get(tr.m_HunTiles.size() - nHunLeft + 2)).getId());
    		    						useHun(tHun, j);
    		    						rsTmp.addLonelyTile(tHun);
    		    						tHun = new Tile(((Tile) tr.m_HunTiles.get(tr.m_HunTiles.size() - nHunLeft + 3)).getId());
    		    						useHun(tHun, j);
    		    						rsTmp.addLonelyTile(tHun);
    		    						j++;
    		    					}
    		    					calculateFans(c, rsTmp);
    		    					// A trial that does not beat the best so far is replaced by
    		    					// it, so rs keeps the best scored result.
    		    					if(rsTmp.getMaxFans() <= rs.getMaxFans()){
    		    						rsTmp = rs;
    		    					}
    		    					if(j >= 34){
    		    						if(i >= 34){
    		    							bDone = true;
    		    						}else{
    		    							rs = rsTmp;
    		    						}
    		    						break;
    		    					}
    		    					rs = rsTmp;
    		    				}
    		    			}
    		    		}else{
    		    			// With fewer than two spare huns the result is scored once as it
    		    			// stands.
    		    			calculateFans(c, rs);
    		    			rsTmp = rs;
    		    		}
    		    		result.add(rsTmp);
                    }
                }
		    }
		}
		return result;
	}

	/**
	 * Four-hun shape: four or more huns give resultant 9 with fan 101 and a base of 32, and
	 * calculateFans then adds the win-mode and flower fans. Returns null otherwise.
	 */
	private static HuResult checkSiHun(CheckParam c,TileRelation tr){
        HuResult rs = null;
        if(c != null && tr != null) {
        	HuResult rsHun = new HuResult(c.getGameId());
            if(tr.m_HunTiles.size() >= 4){
                rsHun.setResultant(9);
                rsHun.setHandCount(1);
                rsHun.setFanType(101,1);
                rsHun.setMaxFans(32);
                calculateFans(c, rsHun);
                rs = rsHun;
            }
        }

        return rs;
	}

	/**
	 * Thirteen-terminals shape (resultant 6). The table marks the required positions: values 0 and
	 * 8 of each suit and all seven honour positions. A position outside the table may hold one
	 * tile only as the discard of a 15-tile hand. A required position may hold at most two, one of
	 * them as the pair, and a second doubled position becomes the discard. Empty required
	 * positions take huns, and any other mismatch returns null.
	 */
	private static List checkThirteenUnion(CheckParam c, TileRelation tr) {
        List result = new ArrayList();
        int nHun = 0;
        int[] m_an13Yao = new int[] {
                1, 0, 0, 0, 0, 0, 0, 0, 1,
                1, 0, 0, 0, 0, 0, 0, 0, 1,
                1, 0, 0, 0, 0, 0, 0, 0, 1,
                1, 1, 1, 1, 1, 1, 1 };
        boolean bPair = false;
        int need = -1;
        int need2 = -1;
        if(c != null && tr != null){
            List listTiles = c.getTiles();
            boolean bFlag;
            if(listTiles != null){
                bFlag = c.getTiles().size() == 15;
            }else{
                bFlag = false;
            }
            // set once a discard tile has been chosen
			boolean bDiscard = !bFlag;
            nHun = tr.m_HunTiles.size();
            HuResult rs = new HuResult(c.getGameId());
            for (int i = 0; i < 34; i++) {
                if(m_an13Yao[i] == 0){
                    if(tr.m_arrHandTileTypes[i] > 1){
                        return null;
                    }
                    if(tr.m_arrHandTileTypes[i] != 1){
                        continue;
                    }
                    if(bDiscard){
                        return null;
                    }
                    Tile tile = findTile(listTiles, getColorFromHashCode(i), getValueFromHashCode(i));
                    if(tile != null){
                        rs.setNeedDiscardTile(tile);
                        bDiscard = true;
                        continue;
                    }
                    return null;
                }
                if(tr.m_arrHandTileTypes[i] > 2){
                    return null;
                }
                if(tr.m_arrHandTileTypes[i] == 2){
                    if(!bPair){
		                bPair = true;
		                need = i;
		            }else{
                        if(bDiscard){
                            return null;
                        }else{
                            Tile tile = findTile(listTiles, getColorFromHashCode(i), getValueFromHashCode(i));
                            if(tile != null){
                                rs.setNeedDiscardTile(tile);
                                bDiscard = true;
                                need2 = i;
                            }else{
                                return null;
                            }
                            continue;
                        }
                    }
                }
                if(tr.m_arrHandTileTypes[i] != 0){
                    continue;
                }

                if(nHun <= 0){
                    return null;
                }else{
                    Tile tile = new Tile(((Tile) tr.m_HunTiles.get(tr.m_HunTiles.size() - nHun)).getId());
                    useHun(tile, i);
                    rs.addLonelyTile(tile);
                    nHun--;
                }
            }
            rs.setLonelyTiles(tr.m_NormalTiles);
            // With 15 tiles and no discard found, the winning tile itself becomes the discard.
            if(bFlag && rs.getNeedDiscardTiles() == null){
                rs.setNeedDiscardTile(c.getHuTile());
            }

            // One leftover hun becomes position 0, making the pair there.
            if(nHun > 0){
                Tile tile = new Tile(((Tile) tr.m_HunTiles.get(tr.m_HunTiles.size() - nHun)).getId());
                useHun(tile, 0);
                rs.addLonelyTile(tile);
                nHun--;
            }
            rs.setResultant(6);
            rs.setHandCount(14);
            calculateFans(c, rs);

            result.add(rs);

            // When a second pair forced a discard, a clone that discards a tile of the first pair
            // instead is also offered.
            if(need2 != -1 && bFlag){
                HuResult rsClone = rs.clone();
                rsClone.setNeedDiscardTile(findTile(listTiles, getColorFromHashCode(need), getValueFromHashCode(need)));
                result.add(rsClone);
            }
        }else{
            return null;
        }
		return result;
	}

	/**
	 * Builds m_TingResult entries that pair a discard with a wait kind. It clones the param, sets
	 * bit 0x400, and adds a new tile with the hun's id as both an extra tile and the winning tile.
	 * It then asks checkHu for every candidate. For each candidate it finds that added tile by id,
	 * notes the held huns in use and records entries keyed by discard. Nothing happens without a
	 * hun; any exception ends the scan, returning what was gathered.
	 */
	public static List checkTing(CheckParam c,MahjongData d) {

	    Logger.debug(TAG, "checkTing IN,GameId="+c.getGameId());
	    try{
    	    if(m_TingResult!=null)
    	    {
    	    	m_TingResult.clear();
    	    }
    	    if(c != null && d != null)
    	    {
    	    	CheckParam cNew = c.clone();

                // Bit 0x400 makes checkLiZhi score on every candidate.
                cNew.setWinMode(cNew.getWinMode()|0x400);
                Logger.debug(TAG, "checkTing IN,WinMode=0x"+ Integer.toBinaryString(cNew.getWinMode()));
            	if(MahjongUtil.getHun()!=null)
        		{
            		// The added tile is hun, so every shape check may give it any position, and
            		// its assignment in each candidate names a kind that completes the hand.
            		Tile t = new Tile(MahjongUtil.getHun().getId());
            		if(cNew != null)
            		{
            			cNew.addTile(t);
            			cNew.setHuTile(t);

            			List hp = checkHu(cNew, true);
            			List lstHun = new LinkedList();

            			// Held hun tiles are collected from the original param, which lacks the
            			// added tile.
            			List list = c.getTiles();
            			if(list != null){
            			    for (Iterator iter = list.iterator(); iter.hasNext();) {
                                Tile tmp = (Tile) iter.next();
                                if(isHun(tmp)){
                                    lstHun.add(tmp);
                                }
                            }
            			}

            			if(hp != null && hp.size() > 0)
            			{
            				List listTmp = new LinkedList();
            				for (Iterator iter = hp.iterator(); iter.hasNext();) {
            					HuResult th = (HuResult) iter.next();
            					Tile tileTh = null;
            					listTmp.clear();
            					if(th == null)
            					{
            						continue;
            					}
        						List listP = th.getLonelyTiles();
        						if(listP != null){
        						    for (Iterator iterator = listP.iterator(); iterator.hasNext();) {
                                        Tile tt = (Tile) iterator.next();
                                        if(tt != null){
                                            // The added tile is found by id; its recoloured colour
                                            // and value give the wait kind.
                                            if(tileTh == null && tt.getId() == t.getId()){
                                                tileTh = tt;
                                            }
                                            for (Iterator iterator2 = lstHun.iterator(); iterator2.hasNext();) {
                                                Tile tt2 = (Tile) iterator2.next();
                                                if(tt2 != null && tt.getId() == tt2.getId()){
                                                    listTmp.add(tt);
                                                    break;
                                                }
                                            }
                                        }
                                    }
        						}
        						// The hands are searched as well when the added tile was not among
        						// the lonely tiles, or whenever huns are held.
        						if((tileTh==null)||(lstHun.size()>0))
        						{
        							List listPair= th.getHands();
        				 			if(listPair != null)
			        				{
				  				 		for (Iterator iter2 = listPair.iterator(); iter2.hasNext();)
				        				{
				  				 			MahjongHand hand = (MahjongHand)iter2.next();
			                				List list2 = hand.getTiles();
			                				if(list2 != null)
			                				{
				                				for (Iterator iter3 = list2.iterator(); iter3.hasNext();)
				                				{
				                					Tile tiles = (Tile)iter3.next();
				                					if(tiles != null)
				                					{
				                						if(tileTh == null && tiles.getId() == t.getId())
		                        						{
		                        							tileTh = tiles;
		                        						}
				                						for (Iterator iterator2 = lstHun.iterator(); iterator2.hasNext();) {
                                                            Tile tt2 = (Tile) iterator2.next();
                                                            if(tiles.getId() == tt2.getId()){
                                                                listTmp.add(tiles);
                                                                break;
                                                            }
                                                        }
				                					}
		                    					}
			                				}
				        				}
			        				}
        						}

        						Logger.debug(TAG, "checkTing in,hunTile="+tileTh);

            					// When the added tile appears nowhere, every held non-hun tile is
            					// recorded as a discard. Fan-101 results wait on the hun's own
            					// kind, and others on the discarded tile's kind. A result is
            					// rescored through calculateHunFans only when addTingResult
            					// reports an addition.
            					if(tileTh==null)
            					{
                    				List lst = c.getTiles();
                    				if(lst != null && th != null)
                    				{
                        				for (Iterator it = lst.iterator(); it.hasNext();)
                						{
                							Tile tile = (Tile)it.next();
                							if(tile != null && !isHun(tile))
                							{
                								th.setMaxFans(0);
                								if(th.getFansType(101) !=0)
                								{
                									if(addTingResult(tile,MahjongUtil.getHun().getColor(),MahjongUtil.getHun().getValue(),th.getMaxFans(),d.getRemainTile(MahjongUtil.getHun().getColor(),MahjongUtil.getHun().getValue())) && cNew != null)
					                        		{
                										th = calculateHunFans(cNew, th);

                										if(th!=null)
                										{
                											addTingResult(tile,
                													MahjongUtil.getHun().getColor(),
                													MahjongUtil.getHun().getValue(),
                													th.getMaxFans(),
                													d.getRemainTile(
                															MahjongUtil.getHun().getColor(),
                															MahjongUtil.getHun().getValue()));
                										}
                    								}
                								}
                								else if(addTingResult(tile,tile.getColor(),tile.getValue(),th.getMaxFans(),d.getRemainTileAndOwnHandTile(tile.getColor(),tile.getValue())) && cNew != null)
                								{
                									th = calculateHunFans(cNew, th);
                									if(th!=null)
                									{
                										addTingResult(tile,tile.getColor(),
                												tile.getValue(),
                												th.getMaxFans(),
                												d.getRemainTileAndOwnHandTile(
                														tile.getColor(),
                														tile.getValue()));
                									}
                								}
                							}
                    					}
                					}
                    				continue;
            					}

        				   		// Otherwise each discard the candidate names is rescored and
        				   		// recorded with the added tile's assigned kind as the wait, and
        				   		// once more for each held hun's kind.
        				   		List tileslist = th.getNeedDiscardTiles();
        				   		if(tileslist != null)
        				   		{
        				   			for (Iterator itd = tileslist.iterator(); itd.hasNext();)
        				   			{
        	        					Tile tileDiscard = (Tile)itd.next();
        					   			if(tileDiscard != null && tileTh != null)
        		        				{
        						   			th.setMaxFans(0);
                                            if(cNew != null)
                                            {
												th = calculateHunFans(cNew.clone(), th);

                                                if(th!=null){
                                                    addTingResult(tileDiscard,
                                                            tileTh.getColor(),
                                                            tileTh.getValue(),
                                                            th.getMaxFans(),
                                                            d.getRemainTileAndOwnHandTile(
                                                                    tileDiscard.getColor(),
                                                                    tileDiscard.getValue()));

                                                	// For a fan-6 result whose added tile matches
                                                	// another lonely tile's kind, every held non-hun
                                                	// kind other than the discard's is also recorded as
                                                	// a wait.
                                                	if(th.getFansType(6) != 0)
                                                	{
                                                	    Logger.debug(TAG, "checkTing,13yao special");
                                                		int nColor = tileTh.getColor();
                                                		int nValue = tileTh.getValue();
                                                		if(listP != null)
                                                		{
                                                			boolean isPair = false;
                                                			for (Iterator it1 = listP.iterator(); it1.hasNext();)
                                                			{
                                                				Tile tPair =(Tile) it1.next();
                                                				if(tPair != null && tPair.getId() != tileTh.getId()
                                                						&& nValue == tPair.getValue() && nColor == tPair.getColor())
                                                				{
                                                					isPair = true;
                                                					break;
                                                				}
                                                			}
                                                			if(isPair && list != null)
                                                			{
                                                                for (Iterator it = list.iterator(); it.hasNext();) {
                                                                    Tile tile = (Tile)it.next();
                                   								if(tile != null && !isHun(tile)
                                   										&& (tile.getColor() != tileDiscard.getColor() || tile.getValue() != tileDiscard.getValue()))
                                   								{
                                                                		addTingResult(tileDiscard,tile.getColor(),tile.getValue(),th.getMaxFans(),d.getRemainTile(tile.getColor(),tile.getValue()));
                                   								}
                                                                }
                                                			}
                                                		}
                                                	}
                                                }
                                                for (Iterator itTil = listTmp.iterator(); itTil.hasNext();) {
                                                    Tile tl = (Tile) itTil.next();
                                                    addTingResult(tileDiscard,
                                                            tl.getColor(),
                                                            tl.getValue(),
                                                            th.getMaxFans(),
                                                            d.getRemainTileAndOwnHandTile(
                                                                    tileDiscard.getColor(),
                                                                    tileDiscard.getValue()));
                                                }
		                					}
        					   			}
        				   			}
        						}
            				}
            			}
            		}
        		}
    	    }
	   }
	   catch(Exception e)
	   {
	   }

	   if(Logger.isDebug) Logger.debug(TAG, "checkTing over,m_TingResult=" + m_TingResult);
	   return m_TingResult;
	}

	/**
	 * Every position must stay within the table's limit, and positions with 0 must be empty; a
	 * match blocks fan 74.
	 */
	private static int checkTuiBuDao(TileRelation tr) {
		int nRet = 1;

		int[] m_nCurrentTuiBuDaoHandTileTypesNum = new int[] {
				0, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 8, 0, 8, 8, 8, 0, 8, 8,
				8, 8, 8, 8, 8, 0, 0, 8, 8,
				0, 0, 0, 0, 0, 0, 4 };
		for (int i = 0; i < 34; i++) {
			if (tr.m_arrAllTileTypes[i] > m_nCurrentTuiBuDaoHandTileTypesNum[i]) {
				return 0;
			}
		}

		m_arrbEnableFan[74] = false;
		return nRet;
	}

	private static int checkWuFan() {
		int nRet = 0;
		return nRet;
	}

	/**
	 * Game 1017 never scores it. Otherwise every held tile that isHun accepts must carry exactly
	 * the hun's id, so a tile matched only through the wider isHun test makes it fail.
	 */
	private static int checkWuHun(CheckParam c) {
	    if(c.getGameId() == 1017){
	        return 0;
	    }else{
            int nRet = 1;
            for (Iterator it = c.getTiles().iterator(); it.hasNext();) {
                Tile t = (Tile) it.next();
                if(isHun(t)){
                    if(t.getId() != getHun().getId()){
                        nRet = 0;
                        break;
                    }
                }
            }
            return nRet;
	    }
    }

	/**
	 * Returns 1 when colours 3 and 4 are both absent.
	 */
	private static int checkWuZi(TileRelation tr){
		return tr.m_arrAllColors[3] + tr.m_arrAllColors[4] == 0 ? 1 : 0;
	}

	/**
	 * Counts start values at which exactly two of the three suits hold a run; a start held by all
	 * three suits does not count.
	 */
	private static int checkXiXiangFeng(HandRelation hr) {
		int nRet = 0;
		for (int nValue = 0; nValue <= 6; nValue++) {
			int nCount = (hr.m_arrShun[0][nValue] != 0 ? 1 : 0)
					+ (hr.m_arrShun[1][nValue] != 0 ? 1 : 0)
					+ (hr.m_arrShun[2][nValue] != 0 ? 1 : 0);
			if (nCount == 2) {
				nRet++;
			}
		}
		assert nRet <= 2;
		return nRet;
	}

	/**
	 * Needs triplets at exactly two colour-4 values and a colour-4 pair; a match blocks fans 58
	 * and 53.
	 */
	private static int checkXiao3Yuan(HuResult rs, HandRelation h) {
	    int nKeCount = 0;
		for (int i = 0; i < 3; i++) {
			if (h.m_arrKe[4][i] != 0) {
				++nKeCount;
			}
		}
		if(nKeCount == 2) {
			for (Iterator it = rs.getHands().iterator(); it.hasNext();) {
				MahjongHand hand = (MahjongHand) it.next();
				if (hand.getType() == 3 && ((Tile) hand.getTiles().get(0)).getColor() == 4) {
					m_arrbEnableFan[58] = false;
					m_arrbEnableFan[53] = false;
					return 1;
				}
			}
		}

		return 0;
	}

	/**
	 * All four colour-3 positions must hold tiles and one pair must be colour 3; a match blocks
	 * fan 37.
	 */
	private static int checkXiao4Xi(HuResult rs, TileRelation tr) {
		int nRet = 0;

		int nKeCount = 0;
		for (int i = 27; i < 31; i++) {
			if (tr.m_arrAllTileTypes[i] != 0) {
				++nKeCount;
			}
		}
		if (nKeCount == 4) {
			for (Iterator it = rs.getHands().iterator(); it.hasNext();) {
				MahjongHand hand = (MahjongHand) it.next();
				if (hand.getType() == 3 && ((Tile) hand.getTiles().get(0)).getColor() == 3) {
					m_arrbEnableFan[37] = false;

					nRet = 1;
					break;
				}
			}
		}

		return nRet;
	}
	/**
	 * Needs suit values 0 to 3 only and no honours.
	 */
	private static int checkXiaoYu5(TileRelation tr) {
		int nRet = 1;

		for (int nColor = 0; nColor < 3; nColor++) {
			for (int nValue = 4; nValue <= 8; nValue++) {
				if (tr.m_arrAllTileTypes[(nColor * 9) + nValue] != 0) {
					nRet = 0;
					return nRet;
				}
			}
		}

		for (int i = 27; i < 34; i++) {
			if (tr.m_arrAllTileTypes[i] != 0) {
				nRet = 0;
				return nRet;
			}
		}

		if(nRet == 1){
			m_arrbEnableFan[36] = false;
			m_arrbEnableFan[75] = false;
		}

		return nRet;
	}
	/**
	 * Counts start values in each suit with exactly two runs; two runs starting at 3 in one suit
	 * add 1.
	 */
	private static int checkYiBanGao(HandRelation hr)
	{
		int nRet = 0;

		for(int i =0;i<3;i++)
		{
			for(int j=0;j<7;j++)
			{
				if(hr.m_arrShun[i][j]==2)
				{
					nRet++;
				}

			}

		}

		return nRet;
	}

	/**
	 * For resultant 7, returns 1 when at most five lonely tiles have colour 3 or above; every
	 * other resultant returns 1.
	 */
	private static int checkZhuHeLong(HuResult rs) {
        int nRet = 0;
        if (rs.getResultant() == 7) {
            int nColor = 0;
            for (Iterator iterator = rs.getLonelyTiles().iterator(); iterator.hasNext();) {
                Tile t = (Tile) iterator.next();
                nColor = t.getColor() >= 3 ? (nColor + 1) : nColor;
            }
            nRet = (nColor > 5) ? 0 : 1;
        } else {
            nRet = 1;
        }
        return nRet;
    }

	/**
	 * Always 1 when reached: id 10 is listed only in m_Fans column 1, which getEntry picks when
	 * colour 3 alone, or colours 3 and 4 together, make up the hand. Blocks five fans.
	 */
	private static int checkZi1She() {
		int nRet = 1;

		m_arrbEnableFan[47] = false;
		m_arrbEnableFan[17] = false;
		m_arrbEnableFan[54] = false;
		m_arrbEnableFan[72] = false;
		m_arrbEnableFan[74] = false;
		return nRet;
	}

	private static int checkZiMo(HuResult rs) {
		int nRet = 0;

		return nRet;
	}

	/**
	 * Knitted-run shape (resultant 8). Each of the six masks in anSchemeNeedStone selects suit
	 * positions bit by bit, and scanning in order, each position takes a held tile or, failing
	 * that, a new hun-id tile. Every three tiles taken form a type-6 hand, and a mask is abandoned
	 * at the first position neither can fill. Leftover tiles go through checkNormal with the
	 * type-6 hands as shown hands, and the highest result is kept.
	 */
	private static HuResult checkZuHeLong(CheckParam c, TileRelation tr, boolean isCheckLights) {
        HuResult rs = null;
		if(c != null && tr != null){
		    List listTiles = c.getTiles();
		    if(listTiles == null || listTiles.size() < 9){
		        return null;
		    }
            HuResult rsBase = new HuResult(c.getGameId());
            rsBase.setResultant(8);
            rsBase.setHandCount(5);
            rsBase.setHand(c.getShowHands());
            rsBase.setLonelyTiles(c.getTiles());
            for (int i = 0; i < 6; i++) {
                HuResult rsTmp = rsBase.clone();

                int nHunLeft = tr.m_HunTiles.size();

                MahjongHand hand = new MahjongHand(6);
                int j = 0;
                for (; j < 27; j++) {
                    // Bit j of the mask says whether suit position j belongs to this arrangement.
                    int nLong = anSchemeNeedStone[i] >> j & 1;
                    if(nLong == 0){
                        continue;
                    }else{
                        if(tr.m_arrHandTileTypes[j] > 0){
                            Tile t = getNormalTileFormList(rsTmp.getLonelyTiles(), j);
                            rsTmp.removeLonelyTile(t);
                            hand.addTile(t);
                        }else if(nHunLeft > 0){
                            Tile t = new Tile(((Tile) tr.m_HunTiles.get(tr.m_HunTiles.size() - nHunLeft)).getId());
                            useHun(t, j);
                            hand.addTile(t);
                            nHunLeft--;
                            rsTmp.removeLonelyTile(t);
                        }else{
                            break;
                        }
                        // Positions are taken in ascending order, so each three consecutive set
                        // bits become one hand.
                        if(hand.getTileCount() == 3){
                            rsTmp.addHand(hand);
                            hand = new MahjongHand(6);
                        }
                    }
                }

                // j reaches 27 only when no position was left unfilled.
                if(j == 27){
                    CheckParam ckPai = new CheckParam();
                    ckPai.setTiles(rsTmp.getLonelyTiles());
                    ckPai.setHuTile(c.getHuTile());
                    ckPai.setShowHands(rsTmp.getHands());
                    TileRelation tp = buildTileRelation(ckPai);

                    List list = checkNormal(ckPai, tp, isCheckLights);
                    if(list != null && list.size() > 0){
                        if(rs == null || ((HuResult) list.get(0)).getMaxFans() > rs.getMaxFans()){
                            rs = (HuResult) list.get(0);
                        }
                    }
                }
            }

            if(rs != null){
                rs.setResultant(8);
                // Rescoring with the original param restores the win mode and flowers, which the
                // derived param was never given.
                calculateFans(c, rs);
            }
        }
		return rs;
	}

	/**
	 * Returns the first tile of the given colour and value, matched by kind rather than id, or
	 * null.
	 */
	public static Tile findTile(List list, int nColor, int nValue) {

		if(list != null)
		{
			for (Iterator it = list.iterator(); it.hasNext();) {
				Tile t = (Tile)it.next();
				if(t.getColor() == nColor && t.getValue() == nValue) {
					return t;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the tile with the given id from any hand as it is held there, so a hun copy comes
	 * back with its assigned colour and value.
	 */
	private static Tile findTileInfo(List list,int nTileId){
		if(list != null)
		{
			for (Iterator it = list.iterator();it.hasNext();)
			{
				MahjongHand hand = (MahjongHand)it.next();
				List listTiles = hand.getTiles();
				if(listTiles != null)
				{
					for (Iterator it2 =listTiles.iterator(); it2.hasNext();)
					{
						Tile t = (Tile)it2.next();
						if(t.getId() == nTileId)
						{
							return t;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Inverse of getHashCode for positions 0..33: 12 gives colour 1 value 3, 29 gives colour 3
	 * value 2, and 32 gives colour 4 value 1.
	 */
	private static int getColorFromHashCode(int nPos){
    	if(nPos < 27){
    		return nPos / 9;
    	}else if(nPos >= 27 && nPos <= 30){
    		return 3;
    	}else{
    		return 4;
    	}
    }

	/**
	 * Chooses the fan-id list calculateFans tests. The row is the resultant when it exceeds 4
	 * (resultant 6 returns its one list at once), otherwise hr's triplet count. The column follows
	 * tr's layout: one colour gives 1 if it is colour 3, else 0. Two or three colours give 1 or 2
	 * with both colours 3 and 4, 4 with neither, 2 or 3 with one. Four colours give 3, other
	 * counts 5. Suits 0 and 1 plus colour 3 with one triplet give m_Fans[1][3].
	 */
	private static int[] getEntry(HuResult rs, HandRelation hr, TileRelation tr) {
		int nHandType = 0;
		int nL = 0;

		if (rs != null) {
			nHandType = rs.getResultant();
			if(nHandType > 4){
                if(nHandType == 6 && nHandType < m_Fans.length && 5 < m_Fans[nHandType].length){
                    return m_Fans[nHandType][5];
                }
			}else{
			    nHandType = hr.m_nKe;
			}

			if (tr.m_nAllColors == 1) {

				if ((tr.m_arrAllColors[3] != 0))
				{
					nL = 1;
				}

			} else if (tr.m_nAllColors == 2) {
				if ((tr.m_arrAllColors[3] != 0) && (tr.m_arrAllColors[4] != 0))
				{
					nL = 1;
				}else if((tr.m_arrAllColors[3] == 0) && (tr.m_arrAllColors[4] == 0))
				{
					nL = 4;
				}
				else
				{
					nL = 2;
				}

			} else if (tr.m_nAllColors == 3) {
				if ((tr.m_arrAllColors[3] != 0) && (tr.m_arrAllColors[4] != 0))
				{
					nL = 2;
				}else if((tr.m_arrAllColors[3] == 0) && (tr.m_arrAllColors[4] == 0))
				{
					nL = 4;
				}
				else
				{
					nL = 3;
				}

			} else if (tr.m_nAllColors == 4) {
				nL = 3;

			} else
			{
				nL = 5;

			}
		}

		return m_Fans[nHandType][nL];

	}

	/**
	 * Returns the name for a fan id. Game 1017 swaps one name for another, and ids past the table
	 * give an error text carrying the game and id.
	 */
	public static String getFanNameById(int nFanType, int gameId) {

		String strRet = "";
		if (nFanType < m_arrFanName.length) {
			strRet = m_arrFanName[nFanType];
			if(gameId == 1017 && "四君子".equals(strRet)){
			    strRet = "梅兰竹菊";
			}
		} else{
			strRet = "getFanNameById ,erro:" + gameId +"," + nFanType;
		}

		return strRet;
	}

	public static int getFanNameMaxNum() {
		return m_arrFanName.length;
	}

	/**
	 * Reads the second value row for game 1017 and the first for every other game; ids at or past
	 * the row length of 103 give 0. Fan 79, for example, is worth 8 in game 1017 and 1 elsewhere.
	 */
	public static int getFansById(int gameId, int nFanType) {
		int FanID =0;
        FanID = gameId == 1017 ? 1 : 0 ;
	    int nRet = 0;
		if (nFanType < m_arrFans[FanID].length) {
			nRet = m_arrFans[FanID][nFanType];
		}
		return nRet;
	}

	/**
	 * Maps a colour and value to 0..33: the suits and colour 3 use 9 x colour + value, and higher
	 * colours use 31 + value. A result of 34 or more is logged and turned into 0, so bad input
	 * lands on position 0 instead of past the arrays; colour 4 value 3 gives 34 and therefore 0.
	 */
	public static int getHashCode(int nColor, int nValue) {
		int nRet = 0;

    	if(nColor <= 3){
    		nRet = 9 * nColor + nValue;
    	}else{
    		nRet = 31 + nValue;
    	}

    	if(nRet >= 34){
            Logger.error(TAG, "getHashCode OUT, ERROR, nRet=" + nRet + ", color=" + nColor + ", value=" + nValue);
            nRet = 0;
        }
    	return nRet;
	}

	public static Tile getHun() {
		return m_hun;
	}

	/**
	 * Returns the first non-null tile in the list at the given position.
	 */
	private static Tile getNormalTileFormList(List list, int nPos) {
		int nColor = getColorFromHashCode(nPos);
		int nValue = getValueFromHashCode(nPos);
		if(list != null)
		{
			for (Iterator it = list.iterator(); it.hasNext();) {
				Tile t = (Tile)it.next();
				if(t != null)
				{
					if(t.getColor() == nColor && t.getValue() == nValue) {
						return t;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first tile of t's colour whose value exceeds t's by nValue; nValue -1 with t at
	 * 5 finds a 4.
	 */
	public static Tile getRelationTile(List list, Tile t, int nValue) {
		if(list != null)
		{
			for (Iterator it = list.iterator(); it.hasNext();) {
				Tile tmp = (Tile)it.next();
				if(tmp.getColor() != t.getColor() ) {
					continue;
				}
				if( tmp.getValue() - t.getValue() == nValue ) {
					return tmp;
				}
			}
		}
		return null;
	}

	/**
	 * Collects every tile of t's colour whose value differs by nValue. nValue 0 gives all tiles of
	 * t's kind, t itself included if it is in the list.
	 */
	public static List getRelationTileList(List list, Tile t, int nValue ) {
		List l = new LinkedList();

		if(list != null && t != null)
		{
			for (Iterator it = list.iterator(); it.hasNext();) {
				Tile tmp = (Tile)it.next();
				if(tmp.getColor() == t.getColor() && tmp.getValue() - t.getValue() == nValue) {
					l.add(tmp);
				}
			}
		}
		return l;
	}

	/**
	 * Colour is bits 8 to 11 of the code and value bits 4 to 7, so 0x250 gives colour 2 and value
	 * 5.
	 */
	public static int getTileColor(int nCode) {
		return (nCode & 0xf00) >> 8;
	}

	public static int getTileValue(int nCode) {
		return (nCode & 0x0F0) >> 4;
	}

	private static int getValueFromHashCode(int nPos) {
    	if(nPos < 27){
    		return nPos % 9;
    	}else if(nPos >= 27 && nPos <= 30){
    		return nPos - 27;
    	}else{
    		return nPos - 31;
    	}
    }

	public static boolean isCanChi() {
		return mCanChi;
	}

	public static boolean isCanPong() {
		return mCanPong;
	}

    public static boolean isFixedHun() {
		return m_bFixedHun;
	}

    /**
     * Bit 1 clear marks a direct kong and set marks a patch kong; bit 0 set marks a hidden kong
     * and clear a public one. Flag 3 is therefore hidden and patch.
     */
    public static boolean isGangDirect(int nFlag){
        return ((nFlag >> 1) & 1) == 0;
    }

    public static boolean isGangHidden(int nFlag){
        return (nFlag & 1) == 1;
    }

    public static boolean isGangPatch(int nFlag){
        return ((nFlag >> 1) & 1) == 1;
    }

    public static boolean isGangPublic(int nFlag){
        return (nFlag & 1) == 0;
    }

    // A fixed hun matches on colour (id >> 8), otherwise on colour and value (id >> 4).
    public static boolean isHun(Tile t) {
    	// A null hun or a null tile makes the answer false.
    	boolean bFlag = m_hun != null && t != null;
		if (bFlag) {
			if(isFixedHun()){
				bFlag = m_hun.getId() >> 8 == t.getId() >> 8;
			}else{
				bFlag = m_hun.getId() >> 4 == t.getId() >> 4;
			}
		}
		return bFlag;
	}

	public static boolean isOnlyOneHun() {
		return mIsOnlyOneHun;
	}

	/**
	 * Each request test reads one bit of the flag: 1 chi, 2 peng, 4 gang, 8 call, 0x10 win and
	 * 0x20 discard, so flag 0x12 asks for peng and win.
	 */
	public static boolean requestCall(int nFlag) {
		return (nFlag & 8) == 8;
	}

	public static boolean requestChi(int nFlag) {
		return (nFlag & 1) == 1;
	}

	public static boolean requestDiscard(int nFlag) {
		return (nFlag & 0x20) == 32;
	}

	public static boolean requestGang(int nFlag) {
		return (nFlag & 4) == 4;
	}

	public static boolean requestPeng(int nFlag) {
		return (nFlag & 2) == 2;
	}

	public static boolean requestWin(int nFlag) {
		return (nFlag & 0x10) == 16;
	}

	public static void setCanChi(boolean bCanChi) {
		mCanChi = bCanChi;
	}

	public static void setCanPong(boolean bCanPong) {
		mCanPong = bCanPong;
	}

    public static void setFixedHun(boolean bFlag) {
		m_bFixedHun = bFlag;
	}

    /**
     * Replaces the shared hun used by every later isHun call and shape check.
     */
    public static void setHun(Tile hun){
        m_hun = hun;
    }

	public static void setOnlyOneHun(boolean bIsOnlyOneHun) {
		mIsOnlyOneHun = bIsOnlyOneHun;
	}

	/**
	 * Gives tile t the colour and value of position nPos; the shape checks assign hun copies their
	 * kind this way.
	 */
	public static void useHun(Tile t, int nPos){
    	if(t != null){
    		t.setColor(getColorFromHashCode(nPos));
    		t.setValue(getValueFromHashCode(nPos));
    	}else{
    		Logger.error(TAG, "useHun IN, t is NULL!!!");
    	}
    }

	public static void useHun(Tile t, int nColor, int nValue){
    	if(t != null){
    		t.setColor(nColor);
    		t.setValue(nValue);
    	}else{
    		Logger.error(TAG, "useHun IN, t is NULL!!!");
    	}
    }

	// Turns only the first hun tile of the list into the tile at nPos.
	private static void useHun(List lst, Tile h, int nPos) {
		if (lst != null) {
			for (Iterator it = lst.iterator(); it.hasNext();) {
				Tile t = (Tile) it.next();
				if(isHun(t)){
					t.setColor(getColorFromHashCode(nPos));
					t.setValue(getValueFromHashCode(nPos));
					return;
				}
			}
		}

	}

	/**
	 * Places nHunLeft new hun-id tiles into empty slots of the all-lonely shape. A suit with no
	 * residue yet takes the one no other suit uses, written back into the caller's array. Then
	 * each suit's empty slots at its residue, +3 and +6 are filled, and finally empty honour
	 * positions. Residues {1, -1, 0} give suit 1 residue 2, so its empty values among 2, 5 and 8
	 * fill. An error is logged if huns remain.
	 */
	private static void useHunForAllLongly(TileRelation tr, HuResult rs, Tile h, int nHunLeft, int[] nAllLonelyLocated){
    	if(nHunLeft > 0){
    		int nHunCount = 0;
    		if(nAllLonelyLocated != null && nAllLonelyLocated.length >= 3){
                for (int j = 0; j < 3; j++) {
                	if(nAllLonelyLocated[j] == -1){
    	        		for(int h2=0; h2<3; ++h2){
    	        			if(nAllLonelyLocated[0] != h2 && nAllLonelyLocated[1] != h2 && nAllLonelyLocated[2] != h2){
    	        				nAllLonelyLocated[j] = h2;
        	            		break;
    	        			}
    	        		}
                	}
                	// Walks the suit's slots at the residue, residue + 3 and residue + 6.
                	for (int i = nAllLonelyLocated[j]; i < 9; i += 3) {
                		int nPos = MahjongUtil.getHashCode(j, i);
                    	if(nPos >= tr.m_arrHandTileTypes.length || tr.m_arrHandTileTypes[nPos] == 0){
                    		Tile t = new Tile(((Tile) tr.m_HunTiles.get(tr.m_HunTiles.size() - nHunLeft + nHunCount)).getId());
                    		useHun(t, nPos);
                            rs.addLonelyTile(t);
                            ++nHunCount;
                            if(nHunCount == nHunLeft){
    	            			return;
    	            		}
                    	}
                    }
                }
    		}
			for (int i = 27; i < 34; i++) {
				if(tr.m_arrHandTileTypes[i] == 0){
					Tile t = new Tile(((Tile) tr.m_HunTiles.get(tr.m_HunTiles.size() - nHunLeft + nHunCount)).getId());
					useHun(t, i);
					rs.addLonelyTile(t);
					++nHunCount;
					if(nHunCount == nHunLeft){
        				return;
        			}
        		}
			}
			Logger.error(TAG, "useHunForAllLongly OUT, ERROR, hunCount=" + nHunLeft + ", nHunUsed=" + nHunCount);
    	}
    }

	/**
	 * Same effect as useHun(t, nPos), going through the colour-and-value overload.
	 */
	public static void userHun(Tile t, int nPos){
    	useHun(t, getColorFromHashCode(nPos), getValueFromHashCode(nPos));
    }
}
