/*
 * Holds one table player's tiles: hand, discards, melds (ShowDaoPu), and separate laizi, hongzhong
 * and two pizi groups. Each group is a list paired with a byte counter, alongside position, seat
 * and dealer flags. The constructors create the lists through initMaJiongList. realesePlayer
 * releases every tile, then clears and nulls each list. Because initMaJiongList is private and
 * called only from the constructors, the lists stay null after a release.
 */
package com.zenvevan;

import com.bean.BaseMaJiong;
import com.bean.BasePlayer;
import com.tallatro.ShowDaoPu;

import java.util.ArrayList;
import java.util.List;

public class CommonPlayer extends BasePlayer {
    public List<MaJiong> inHandMaJiong;// 手中麻将
    public List<BaseMaJiong> outMaJiong; // 出牌麻将

    public List<ShowDaoPu> optMaJiong;
    public List<MaJiong> laiziMaJiong; // 癞子麻将
    public List<BaseMaJiong> hongzhongMaJiong; // 红中麻将
    public List<BaseMaJiong> pizi1MaJiong; // 皮子麻将
    public List<BaseMaJiong> pizi2MaJiong; // 皮子麻将

    /**
     * The counters are kept apart from the list sizes; this class only zeroes them and never syncs
     * them to the lists.
     */
    public byte inHandCount;
    public byte outCount;
    public byte optCount;
    public byte laiziCount;
    public byte hongzhongCount;
    public byte pizi1Count;
    public byte pizi2Count;

    public short x;
    public short y;

    public byte seat;
    public byte serverseat;
    public boolean isZhuang;
    public boolean draw;

    public CommonPlayer(String thenickname, long thecoin) {
        super(thenickname, thecoin);
        initMaJiongList();
    }

    public CommonPlayer() {
        initMaJiongList();
    }

    /**
     * Only missing lists are created, each with its counter zeroed. The capacities (14 in hand, 34
     * discarded, 4 for every other group) are just starting sizes, since ArrayList grows as
     * needed.
     */
    private void initMaJiongList() {
        if (inHandMaJiong == null) {
            inHandMaJiong = new ArrayList<MaJiong>(14);
            inHandCount = 0;
        }
        if (outMaJiong == null) {
            outMaJiong = new ArrayList<BaseMaJiong>(34);
            outCount = 0;
        }
        if (optMaJiong == null) {
            optMaJiong = new ArrayList<ShowDaoPu>(4);
            optCount = 0;
        }
        if (laiziMaJiong == null) {
            laiziMaJiong = new ArrayList<MaJiong>(4);
            laiziCount = 0;
        }
        if (hongzhongMaJiong == null) {
            hongzhongMaJiong = new ArrayList<BaseMaJiong>(4);
            hongzhongCount = 0;
        }
        if (pizi1MaJiong == null) {
            pizi1MaJiong = new ArrayList<BaseMaJiong>(4);
            pizi1Count = 0;
        }
        if (pizi2MaJiong == null) {
            pizi2MaJiong = new ArrayList<BaseMaJiong>(4);
            pizi2Count = 0;
        }
    }

    public void realesePlayer() {
        // The BasePlayer part is released first, then each group in turn.
        super.realeseBasePlayer();
        inHandCount = 0;
        if (inHandMaJiong != null) {
            // The size is read into a byte, so this loop relies on the list holding at most 127
            // tiles.
            byte len = (byte) inHandMaJiong.size();
            for (byte i = 0; i < len; i++) {
                // Null slots are skipped so a gap in the list does not throw.
                if (inHandMaJiong.get(i) == null)
                    continue;
                // releaseMaJiong simply forwards to releaseBaseMaJiong.
                inHandMaJiong.get(i).releaseMaJiong(); // 麻将删除
            }
            inHandMaJiong.clear();
            // Nulling the list means later access needs a null check, as this method's own guards
            // do.
            inHandMaJiong = null;
        }

        outCount = 0;
        if (outMaJiong != null) {
            byte len = (byte) outMaJiong.size();
            for (byte i = 0; i < len; i++) {
                if (outMaJiong.get(i) == null)
                    continue;
                outMaJiong.get(i).releaseBaseMaJiong(); // 麻将删除
            }
            outMaJiong.clear();
            outMaJiong = null;
        }

        optCount = 0;
        if (optMaJiong != null) {
            byte len = (byte) optMaJiong.size();
            for (byte i = 0; i < len; i++) {
                if (optMaJiong.get(i) == null)
                    continue;
                // Melds are released through ShowDaoPu's own release method rather than the tile
                // one.
                optMaJiong.get(i).releaseShowDaoPu(); // 麻将删除
            }
            optMaJiong.clear();
            optMaJiong = null;
        }

        laiziCount = 0;
        if (laiziMaJiong != null) {
            byte len = (byte) laiziMaJiong.size();
            for (byte i = 0; i < len; i++) {
                if (laiziMaJiong.get(i) == null)
                    continue;
                // Laizi tiles are MaJiong, and calling releaseBaseMaJiong here does the same as
                // releaseMaJiong.
                laiziMaJiong.get(i).releaseBaseMaJiong(); // 麻将删除
            }
            laiziMaJiong.clear();
            laiziMaJiong = null;
        }
        hongzhongCount = 0;
        if (hongzhongMaJiong != null) {
            byte len = (byte) hongzhongMaJiong.size();
            for (byte i = 0; i < len; i++) {
                if (hongzhongMaJiong.get(i) == null)
                    continue;
                hongzhongMaJiong.get(i).releaseBaseMaJiong(); // 麻将删除
            }
            hongzhongMaJiong.clear();
            hongzhongMaJiong = null;
        }
        pizi1Count = 0;
        if (pizi1MaJiong != null) {
            byte len = (byte) pizi1MaJiong.size();
            for (byte i = 0; i < len; i++) {
                if (pizi1MaJiong.get(i) == null)
                    continue;
                pizi1MaJiong.get(i).releaseBaseMaJiong(); // 麻将删除
            }
            pizi1MaJiong.clear();
            pizi1MaJiong = null;
        }
        pizi2Count = 0;
        if (pizi2MaJiong != null) {
            byte len = (byte) pizi2MaJiong.size();
            for (byte i = 0; i < len; i++) {
                if (pizi2MaJiong.get(i) == null)
                    continue;
                pizi2MaJiong.get(i).releaseBaseMaJiong(); // 麻将删除
            }
            pizi2MaJiong.clear();
            pizi2MaJiong = null;
        }
    }

}
