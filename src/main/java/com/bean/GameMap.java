/*
 * Holds the pixel positions and sizes used to lay out the game screen for four seats, numbered 0
 * to 3, plus shared areas such as the centre tile groups, the score frame, chat and windows. The
 * constructor keeps the Context and calls initData, which fills every public short field through
 * Resources.getDimension. Only when ConstVar.CUR_MODE equals 1 does it then call clipData, which
 * multiplies a subset of those fields either by ConstVar.xZoom and ConstVar.yZoom or by two fixed
 * factors. No method here reads the resources again after the constructor, so releaseMem can drop
 * the Context without losing any value. Callers read and may write the public fields directly.
 */
package com.bean;

import android.content.Context;
import android.content.res.Resources;

import com.tools.ConstVar;
import com.tallatro.R;

/**
 * 记录游戏图像组件在游戏中的位置与大小
 */
public class GameMap {

     /**游戏图像的上下文 */
    Context context;

    /**
     * Precondition: thecontext must be non-null. initData calls getResources on it, so a null
     * argument ends construction with a NullPointerException. A dimension ID that is missing from
     * the resources for the current configuration makes getDimension throw
     * Resources.NotFoundException. That also aborts the constructor, so no partly filled instance
     * is ever returned.
     */
    public GameMap(Context thecontext) {
        // The Context is kept only so that initData can reach the resources. Nothing else in the
        // class reads it, which is why releaseMem can clear it once construction has finished.
        this.context = thecontext;
        // initData must run before clipData, because clipData multiplies the values initData
        // stored. If the order were reversed, clipData would scale the default zeros, and initData
        // would then overwrite them with unscaled pixel values. Mode 1 would silently behave like
        // every other mode.
        initData();
        // CUR_MODE is read once, here. Only the exact value 1 selects scaling; 0, 2 or any other
        // value leaves the raw resource values in place. Changing ConstVar.CUR_MODE later has no
        // effect on an instance that already exists.
        if(1 == ConstVar.CUR_MODE) {
            // clipData is public and multiplies the current field values in place, so each further
            // call scales again. With a factor of 2, a left of 100 becomes 200 after this call and
            // 400 after a second one.
            clipData();
        }
    }
    
    /**
     * 按 ConstVar 中的缩放比例对坐标与尺寸进行缩放，
     * 部分牌的尺寸使用固定的缩放比例
     */
    public void clipData() {
         /** 牌尺寸的固定缩放比例 */
         float xZoom = 0.625F;
         // These two local factors ignore ConstVar. They apply only to certain tile sizes: seat 0
         // and seat 2 discard widths and heights, seat 2's hand width, and the spacing and width
         // values of seats 1 and 3. Those sizes therefore shrink by the same ratio on every
         // screen. For example, a width of 80 becomes 50 and a height of 90 becomes 60. 0.6666667F
         // lies slightly above two thirds, so a multiple of 3 such as 90 truncates to 60 rather
         // than 59.
         float yZoom = 0.6666667F;
               
         // Positions and the sizes below that name ConstVar are multiplied by the screen factors
         // in ConstVar. The (short) cast then truncates toward zero. For example, with a factor of
         // 1.5 a left of 101 becomes 151, since 151.5 loses its fraction. Fields not named in this
         // method keep the unscaled pixel values initData read. These include the wall, info,
         // compass, chi_*, time, num, ready, zhanji, rule, window, chat,
         // tuoguan, changeDeskOk, nickname and chattoast values.
         player0_mj_inhand_left = (short)(player0_mj_inhand_left*ConstVar.xZoom);
         player0_mj_inhand_top = (short)(player0_mj_inhand_top*ConstVar.yZoom);
         // The width read by initData is discarded here, and the constant 56 is used with no zoom
         // factor. In mode 1 the player0_mj_inhand_width resource therefore has no effect; in
         // every other mode it is used as read.
         player0_mj_inhand_width = 56;
         
         player0_mj_gang_left = (short)(player0_mj_gang_left*ConstVar.xZoom);
         player0_mj_gang_top = (short)(player0_mj_gang_top*ConstVar.yZoom);
         // Seat 0's gang width and yheight follow the screen factors, while its discard width and
         // height just below use the fixed local factors. Changing one group's factor doesn't
         // change the other.
         player0_mj_gang_width = (short)(player0_mj_gang_width*ConstVar.xZoom);
         player0_mj_gang_yheight = (short)(player0_mj_gang_yheight*ConstVar.yZoom);
        
         player0_mj_outhand_left = (short)(player0_mj_outhand_left*ConstVar.xZoom);
         player0_mj_outhand_top = (short)(player0_mj_outhand_top*ConstVar.yZoom);
         // With the fixed factor, a discard width of 75 gives 46.875, and the cast keeps 46. With
         // a height of 100, 66.66667 keeps 66.
         player0_mj_outhand_width =  (short)(player0_mj_outhand_width*xZoom);
         player0_mj_outhand_height =  (short)(player0_mj_outhand_height*yZoom);
         
         player1_mj_inhand_left = (short)(player1_mj_inhand_left*ConstVar.xZoom);
         player1_mj_inhand_top = (short)(player1_mj_inhand_top*ConstVar.yZoom);
         // Seat 1's hand position scales with the screen, but its xwidth and yheight spacing use
         // the fixed 0.625 and 0.6666667. The first tile moves with the screen while the step
         // between tiles doesn't grow with it.
         player1_mj_inhand_xwidth = (short)(player1_mj_inhand_xwidth*xZoom);
         player1_mj_inhand_yheight = (short)(player1_mj_inhand_yheight*yZoom);
         
         player1_mj_gang_left = (short)(player1_mj_gang_left*ConstVar.xZoom);
         player1_mj_gang_top = (short)(player1_mj_gang_top*ConstVar.yZoom);
         // For seat 1's gang group, all five values use ConstVar factors. Both gang_yheight and
         // gang_height are multiplied by ConstVar.yZoom, although they are separate fields read
         // from separate resources.
         player1_mj_gang_xwidth = (short)(player1_mj_gang_xwidth*ConstVar.xZoom);
         player1_mj_gang_yheight = (short)(player1_mj_gang_yheight*ConstVar.yZoom);
         player1_mj_gang_height = (short)(player1_mj_gang_height*ConstVar.yZoom);
         
         player1_mj_outhand_left = (short)(player1_mj_outhand_left*ConstVar.xZoom);
         player1_mj_outhand_top = (short)(player1_mj_outhand_top*ConstVar.yZoom);
         player1_mj_outhand_xwidth = (short)(player1_mj_outhand_xwidth*xZoom);
         player1_mj_outhand_yheight = (short)(player1_mj_outhand_yheight*yZoom);
         // player1_mj_outhand_width is scaled by the same fixed 0.625 as player1_mj_outhand_xwidth
         // above, so the two keep their resource ratio. For example, 48 and 40 become 30 and 25.
         player1_mj_outhand_width =  (short)(player1_mj_outhand_width*xZoom);
         
         player2_mj_inhand_left = (short)(player2_mj_inhand_left*ConstVar.xZoom);
         player2_mj_inhand_top = (short)(player2_mj_inhand_top*ConstVar.yZoom);
         // Seat 2's hand width uses the fixed 0.625, while seat 0's matching width was replaced by
         // the constant 56. A 96-pixel value here becomes 60.
         player2_mj_inhand_width = (short)(player2_mj_inhand_width*xZoom);
         
         player2_mj_gang_left = (short)(player2_mj_gang_left*ConstVar.xZoom);
         player2_mj_gang_top = (short)(player2_mj_gang_top*ConstVar.yZoom);
         player2_mj_gang_width = (short)(player2_mj_gang_width*ConstVar.xZoom);
         player2_mj_gang_height = (short)(player2_mj_gang_height*ConstVar.yZoom);
        
         player2_mj_outhand_left = (short)(player2_mj_outhand_left*ConstVar.xZoom);
         player2_mj_outhand_top = (short)(player2_mj_outhand_top*ConstVar.yZoom);
         player2_mj_outhand_width =  (short)(player2_mj_outhand_width*xZoom);
         player2_mj_outhand_height =  (short)(player2_mj_outhand_height*yZoom);
         
         player3_mj_inhand_left = (short)(player3_mj_inhand_left*ConstVar.xZoom);
         player3_mj_inhand_top = (short)(player3_mj_inhand_top*ConstVar.yZoom);
         // Seat 3 uses the same factor choice as seat 1 for every matching field. Hand and discard
         // spacing and widths use the fixed factors, and gang spacing and heights use the ConstVar
         // factors.
         player3_mj_inhand_xwidth = (short)(player3_mj_inhand_xwidth*xZoom);
         player3_mj_inhand_yheight = (short)(player3_mj_inhand_yheight*yZoom);
         
         player3_mj_gang_left = (short)(player3_mj_gang_left*ConstVar.xZoom);
         player3_mj_gang_top = (short)(player3_mj_gang_top*ConstVar.yZoom);
         player3_mj_gang_xwidth = (short)(player3_mj_gang_xwidth*ConstVar.xZoom);
         player3_mj_gang_yheight = (short)(player3_mj_gang_yheight*ConstVar.yZoom);
         player3_mj_gang_height = (short)(player3_mj_gang_height*ConstVar.yZoom);
         
         player3_mj_outhand_left = (short)(player3_mj_outhand_left*ConstVar.xZoom);
         player3_mj_outhand_top = (short)(player3_mj_outhand_top*ConstVar.yZoom);
         player3_mj_outhand_xwidth = (short)(player3_mj_outhand_xwidth*xZoom);
         player3_mj_outhand_yheight = (short)(player3_mj_outhand_yheight*yZoom);
         player3_mj_outhand_width =  (short)(player3_mj_outhand_width*xZoom);
         
         // The laizi frame and the laizi tiles scale entirely by the screen factors: left and
         // width by x, and top and height by y.
         laizi_frame_left = (short)(laizi_frame_left*ConstVar.xZoom);
         laizi_frame_top = (short)(laizi_frame_top*ConstVar.yZoom);
         laizi_frame_width = (short)(laizi_frame_width*ConstVar.xZoom);
         laizi_frame_height = (short)(laizi_frame_height*ConstVar.yZoom);
         
         laizi_left = (short)(laizi_left*ConstVar.xZoom);
         laizi_top = (short)(laizi_top*ConstVar.yZoom);
         laizi_width = (short)(laizi_width*ConstVar.xZoom);
         laizi_height = (short)(laizi_height*ConstVar.yZoom);
         // laizi_distance is treated as a horizontal step and scaled by ConstVar.xZoom, so the gap
         // grows with the laizi widths on the same axis.
         laizi_distance = (short)(laizi_distance*ConstVar.xZoom);
         
         // The three show_chi frames share one spacing, width and height, all scaled here. Each
         // frame's own left and top are scaled separately below, so they stay in proportion only
         // because the same factors are used.
         show_chi_frame_distance = (short)(show_chi_frame_distance*ConstVar.xZoom);
         show_chi_frame_width = (short)(show_chi_frame_width*ConstVar.xZoom);
         show_chi_frame_height = (short)(show_chi_frame_height*ConstVar.yZoom);
         show_chi1_frame_left  =(short)( show_chi1_frame_left*ConstVar.xZoom);
         show_chi1_frame_top = (short)(show_chi1_frame_top*ConstVar.yZoom);
         show_chi2_frame_left = (short)(show_chi2_frame_left*ConstVar.xZoom);
         show_chi2_frame_top = (short)(show_chi2_frame_top*ConstVar.yZoom);
         show_chi3_frame_left  = (short)( show_chi3_frame_left*ConstVar.xZoom);
         show_chi3_frame_top = (short)(show_chi3_frame_top*ConstVar.yZoom);
         
         // The show_chi_* tile sizes and spacing use the screen factors, not the fixed tile
         // factors used for the seat hands. The space before each '*' has no effect.
         show_chi_distance  = (short)(show_chi_distance *ConstVar.xZoom);
         show_chi_width = (short)(show_chi_width *ConstVar.xZoom);
         show_chi_height = (short)(show_chi_height *ConstVar.yZoom);
         
         show_chi1_left = (short)(show_chi1_left *ConstVar.xZoom);
         show_chi1_top  = (short)(show_chi1_top *ConstVar.yZoom);
         show_chi2_left =   (short)(show_chi2_left *ConstVar.xZoom);
         show_chi2_top = (short)(show_chi2_top *ConstVar.yZoom);
         show_chi3_left =  (short)(show_chi3_left *ConstVar.xZoom);
         show_chi3_top =  (short)(show_chi3_top *ConstVar.yZoom);
         
         // The show_gang_* spacing, sizes and position are scaled here, and so is the
         // show_gang_frame_* frame the tiles are placed in.
         show_gang_frame_width = (short)(show_gang_frame_width*ConstVar.xZoom);
         show_gang_frame_height = (short)(show_gang_frame_height*ConstVar.yZoom);
         show_gang_frame_left = (short)(show_gang_frame_left*ConstVar.xZoom);
         show_gang_frame_top = (short)(show_gang_frame_top*ConstVar.yZoom);
         show_gang_distance = (short)(show_gang_distance *ConstVar.xZoom);
         show_gang_width = (short)(show_gang_width *ConstVar.xZoom);
         show_gang_height = (short)(show_gang_height *ConstVar.yZoom);
         
         show_gang_left = (short)(show_gang_left *ConstVar.xZoom);
         show_gang_top = (short)(show_gang_top *ConstVar.yZoom);
         
         // The outcard fields were read from the player{n}_outcard_left and player{n}_outcard_top
         // resources. Each x is scaled horizontally and each y vertically.
         outcard0_x = (short)(outcard0_x *ConstVar.xZoom);
         outcard0_y = (short)(outcard0_y*ConstVar.yZoom);
          outcard1_x = (short)(outcard1_x *ConstVar.xZoom);
          outcard1_y = (short)(outcard1_y*ConstVar.yZoom);
           outcard2_x = (short)(outcard2_x *ConstVar.xZoom);
           outcard2_y = (short)(outcard2_y*ConstVar.yZoom);
            outcard3_x = (short)(outcard3_x *ConstVar.xZoom);
            outcard3_y = (short)(outcard3_y *ConstVar.yZoom);
            
            // Seat 0 has no opt height field and no opt1_top field, so only its width, shared top
            // and first-button left are scaled.
            player0_opt_width  = (short)(player0_opt_width*ConstVar.xZoom);
            player0_opt_top = (short)(player0_opt_top*ConstVar.yZoom);
            player0_opt1_left = (short)(player0_opt1_left*ConstVar.xZoom);
            
            // Seat 1's opt xwidth and yheight spacing use ConstVar factors. This differs from seat
            // 1's tile spacing, which used the fixed factors.
            player1_opt_width = (short)(player1_opt_width*ConstVar.xZoom);
            player1_opt_height = (short)(player1_opt_height*ConstVar.yZoom);
            player1_opt_xwidth = (short)(player1_opt_xwidth*ConstVar.xZoom);
            player1_opt_yheight = (short)(player1_opt_yheight*ConstVar.yZoom);
            player1_opt1_left = (short)(player1_opt1_left*ConstVar.xZoom);
            player1_opt1_top = (short)(player1_opt1_top*ConstVar.yZoom);
            
            player2_opt_width = (short)(player2_opt_width*ConstVar.xZoom);
            player2_opt_height = (short)(player2_opt_height*ConstVar.yZoom);
            // Seat 2 has a shared top instead of an opt1_top, so its top is scaled by yZoom and
            // only the first button's left by xZoom.
            player2_opt_top = (short)(player2_opt_top*ConstVar.yZoom);
            player2_opt1_left = (short)(player2_opt1_left*ConstVar.xZoom);
            
            player3_opt_width = (short)(player3_opt_width*ConstVar.xZoom);
            player3_opt_height = (short)(player3_opt_height*ConstVar.yZoom);
            player3_opt_xwidth = (short)(player3_opt_xwidth*ConstVar.xZoom);
            player3_opt_yheight = (short)(player3_opt_yheight*ConstVar.yZoom);
            player3_opt1_left = (short)(player3_opt1_left*ConstVar.xZoom);
            player3_opt1_top = (short)(player3_opt1_top*ConstVar.yZoom);
            
            // Only seats 1 to 3 have gangtoast positions; the class declares no player0_gangtoast
            // field.
            player1_gangtoast_left = (short)(player1_gangtoast_left*ConstVar.xZoom);
            player1_gangtoast_top = (short)(player1_gangtoast_top*ConstVar.yZoom);
            player2_gangtoast_left = (short)(player2_gangtoast_left*ConstVar.xZoom);
            player2_gangtoast_top = (short)(player2_gangtoast_top*ConstVar.yZoom);
            player3_gangtoast_left = (short)(player3_gangtoast_left*ConstVar.xZoom);
            player3_gangtoast_top = (short)(player3_gangtoast_top*ConstVar.yZoom);
            
            // The chuzheng positions for seats 1 to 3 are the last fields scaled. The chattoast
            // positions read in initData are never touched here.
            player1_chuzheng_left = (short)(player1_chuzheng_left*ConstVar.xZoom);
            player1_chuzheng_top = (short)(player1_chuzheng_top*ConstVar.yZoom);
            player2_chuzheng_left = (short)(player2_chuzheng_left*ConstVar.xZoom);
            player2_chuzheng_top = (short)(player2_chuzheng_top*ConstVar.yZoom);
            player3_chuzheng_left = (short)(player3_chuzheng_left*ConstVar.xZoom);
            player3_chuzheng_top = (short)(player3_chuzheng_top*ConstVar.yZoom);
    } 

    /**
     * Clears the Context reference only. Every coordinate is a primitive field that already holds
     * its value, and clipData doesn't read context, so both remain usable. initData, the only
     * reader of context, is private and reached only from the constructor.
     */
    public void releaseMem() {
       context =null;
   }
    
    /**
     * 初始化数据，从资源的 dimen 中读取坐标与尺寸
     */
    private void initData() {
        // Every value comes from this one Resources object, and so from the configuration active
        // at construction. getDimension returns pixels as a float, with dp and sp units already
        // converted through the display metrics. The (short) casts that follow truncate the
        // fraction, so 33.75 px is stored as 33.
        Resources res = context.getResources();

        // The float-to-short cast goes through int and then keeps the low 16 bits. A pixel value
        // above 32767 wraps: 40000 becomes -25536. A negative fraction truncates toward zero, so
        // -2.5 becomes -2.
        player0_mj_inhand_left = (short)res.getDimension(R.dimen.player0_mj_inhand_left);
        player0_mj_inhand_top = (short)res.getDimension(R.dimen.player0_mj_inhand_top);
        // In mode 1, clipData later replaces this value with 56, so what is read here counts only
        // in the other modes.
        player0_mj_inhand_width = (short)res.getDimension(R.dimen.player0_mj_inhand_width);
        
        player0_mj_gang_left = (short)res.getDimension(R.dimen.player0_mj_gang_left);
        player0_mj_gang_top = (short)res.getDimension(R.dimen.player0_mj_gang_top);
        player0_mj_gang_width = (short)res.getDimension(R.dimen.player0_mj_gang_width);
        player0_mj_gang_yheight = (short)res.getDimension(R.dimen.player0_mj_gang_yheight);
        
        player0_mj_outhand_left = (short)res.getDimension(R.dimen.player0_mj_outhand_left);
        player0_mj_outhand_top = (short)res.getDimension(R.dimen.player0_mj_outhand_top);
        player0_mj_outhand_width = (short)res.getDimension(R.dimen.player0_mj_outhand_width);
        player0_mj_outhand_height = (short)res.getDimension(R.dimen.player0_mj_outhand_height);
        
        // Seat 0's wall has three rows, up, middle and down, each with its own left and top. The
        // rows share the single width read after them.
        player0_mj_wall_up_left = (short)res.getDimension(R.dimen.player0_mj_wall_up_left);
        player0_mj_wall_up_top = (short)res.getDimension(R.dimen.player0_mj_wall_up_top);
        
        player0_mj_wall_middle_left = (short)res.getDimension(R.dimen.player0_mj_wall_middle_left);
        player0_mj_wall_middle_top = (short)res.getDimension(R.dimen.player0_mj_wall_middle_top);
        
        player0_mj_wall_down_left = (short)res.getDimension(R.dimen.player0_mj_wall_down_left);
        player0_mj_wall_down_top = (short)res.getDimension(R.dimen.player0_mj_wall_down_top);
        // Seats 0 and 2 store one wall width, while seats 1 and 3 store an xwidth and a yheight
        // pair.
        player0_mj_wall_width = (short)res.getDimension(R.dimen.player0_mj_wall_width);
        // The info positions for each seat are read here and used as read in every mode.
        player0_info_left = (short)res.getDimension(R.dimen.player0_info_left);
        player0_info_top = (short)res.getDimension(R.dimen.player0_info_top);
        
        player1_mj_inhand_left = (short)res.getDimension(R.dimen.player1_mj_inhand_left);
        player1_mj_inhand_top = (short)res.getDimension(R.dimen.player1_mj_inhand_top);
        // Seats 1 and 3 store an xwidth and yheight pair for the hand, where seats 0 and 2 store a
        // single width.
        player1_mj_inhand_xwidth = (short)res.getDimension(R.dimen.player1_mj_inhand_xwidth);
        player1_mj_inhand_yheight = (short)res.getDimension(R.dimen.player1_mj_inhand_yheight);
        
        player1_mj_gang_left = (short)res.getDimension(R.dimen.player1_mj_gang_left);
        player1_mj_gang_top = (short)res.getDimension(R.dimen.player1_mj_gang_top);
        player1_mj_gang_xwidth = (short)res.getDimension(R.dimen.player1_mj_gang_xwidth);
        player1_mj_gang_yheight = (short)res.getDimension(R.dimen.player1_mj_gang_yheight);
        // player1_mj_gang_height is a separate resource from player1_mj_gang_yheight. Both are
        // read here, and both later get the same y factor.
        player1_mj_gang_height = (short)res.getDimension(R.dimen.player1_mj_gang_height);
        
        player1_mj_outhand_left = (short)res.getDimension(R.dimen.player1_mj_outhand_left);
        player1_mj_outhand_top = (short)res.getDimension(R.dimen.player1_mj_outhand_top);
        player1_mj_outhand_xwidth = (short)res.getDimension(R.dimen.player1_mj_outhand_xwidth);
        player1_mj_outhand_yheight = (short)res.getDimension(R.dimen.player1_mj_outhand_yheight);
        // Seat 1's discards have an xwidth, a yheight and a width. In mode 1, all three are scaled
        // by the fixed factors.
        player1_mj_outhand_width = (short)res.getDimension(R.dimen.player1_mj_outhand_width);
        
        player1_mj_wall_up_left = (short)res.getDimension(R.dimen.player1_mj_wall_up_left);
        player1_mj_wall_up_top = (short)res.getDimension(R.dimen.player1_mj_wall_up_top);
        
        player1_mj_wall_middle_left = (short)res.getDimension(R.dimen.player1_mj_wall_middle_left);
        player1_mj_wall_middle_top = (short)res.getDimension(R.dimen.player1_mj_wall_middle_top);
        
        player1_mj_wall_down_left = (short)res.getDimension(R.dimen.player1_mj_wall_down_left);
        player1_mj_wall_down_top = (short)res.getDimension(R.dimen.player1_mj_wall_down_top);
        // Seat 1's wall stores an xwidth and a yheight pair rather than a single width.
        player1_mj_wall_xwidth = (short)res.getDimension(R.dimen.player1_mj_wall_xwidth);
        player1_mj_wall_yheight = (short)res.getDimension(R.dimen.player1_mj_wall_yheight);
        
        player1_info_left = (short)res.getDimension(R.dimen.player1_info_left);
        player1_info_top = (short)res.getDimension(R.dimen.player1_info_top);
        
        player2_mj_inhand_left = (short)res.getDimension(R.dimen.player2_mj_inhand_left);
        player2_mj_inhand_top = (short)res.getDimension(R.dimen.player2_mj_inhand_top);
        // In mode 1 this width is multiplied by 0.625, unlike seat 0's, which is replaced by a
        // constant.
        player2_mj_inhand_width = (short)res.getDimension(R.dimen.player2_mj_inhand_width);
        
        player2_mj_gang_left = (short)res.getDimension(R.dimen.player2_mj_gang_left);
        player2_mj_gang_top = (short)res.getDimension(R.dimen.player2_mj_gang_top);
        player2_mj_gang_width = (short)res.getDimension(R.dimen.player2_mj_gang_width);
        player2_mj_gang_height = (short)res.getDimension(R.dimen.player2_mj_gang_height);
        
        player2_mj_outhand_left = (short)res.getDimension(R.dimen.player2_mj_outhand_left);
        player2_mj_outhand_top = (short)res.getDimension(R.dimen.player2_mj_outhand_top);
        player2_mj_outhand_width = (short)res.getDimension(R.dimen.player2_mj_outhand_width);
        player2_mj_outhand_height = (short)res.getDimension(R.dimen.player2_mj_outhand_height);
        
        player2_mj_wall_up_left = (short)res.getDimension(R.dimen.player2_mj_wall_up_left);
        player2_mj_wall_up_top = (short)res.getDimension(R.dimen.player2_mj_wall_up_top);
        
        player2_mj_wall_middle_left = (short)res.getDimension(R.dimen.player2_mj_wall_middle_left);
        player2_mj_wall_middle_top = (short)res.getDimension(R.dimen.player2_mj_wall_middle_top);
        
        player2_mj_wall_down_left = (short)res.getDimension(R.dimen.player2_mj_wall_down_left);
        player2_mj_wall_down_top = (short)res.getDimension(R.dimen.player2_mj_wall_down_top);
        player2_mj_wall_width = (short)res.getDimension(R.dimen.player2_mj_wall_width);
        
        player2_info_left = (short)res.getDimension(R.dimen.player2_info_left);
        player2_info_top = (short)res.getDimension(R.dimen.player2_info_top);
        
        player3_mj_inhand_left = (short)res.getDimension(R.dimen.player3_mj_inhand_left);
        player3_mj_inhand_top = (short)res.getDimension(R.dimen.player3_mj_inhand_top);
        player3_mj_inhand_xwidth = (short)res.getDimension(R.dimen.player3_mj_inhand_xwidth);
        player3_mj_inhand_yheight = (short)res.getDimension(R.dimen.player3_mj_inhand_yheight);
        
        player3_mj_gang_left = (short)res.getDimension(R.dimen.player3_mj_gang_left);
        player3_mj_gang_top = (short)res.getDimension(R.dimen.player3_mj_gang_top);
        player3_mj_gang_xwidth = (short)res.getDimension(R.dimen.player3_mj_gang_xwidth);
        player3_mj_gang_yheight = (short)res.getDimension(R.dimen.player3_mj_gang_yheight);
        player3_mj_gang_height = (short)res.getDimension(R.dimen.player3_mj_gang_height);
        
        player3_mj_outhand_left = (short)res.getDimension(R.dimen.player3_mj_outhand_left);
        player3_mj_outhand_top = (short)res.getDimension(R.dimen.player3_mj_outhand_top);
        player3_mj_outhand_xwidth = (short)res.getDimension(R.dimen.player3_mj_outhand_xwidth);
        player3_mj_outhand_yheight = (short)res.getDimension(R.dimen.player3_mj_outhand_yheight);
        player3_mj_outhand_width = (short)res.getDimension(R.dimen.player3_mj_outhand_width);
        
        player3_mj_wall_up_left = (short)res.getDimension(R.dimen.player3_mj_wall_up_left);
        player3_mj_wall_up_top = (short)res.getDimension(R.dimen.player3_mj_wall_up_top);
        
        player3_mj_wall_middle_left = (short)res.getDimension(R.dimen.player3_mj_wall_middle_left);
        player3_mj_wall_middle_top = (short)res.getDimension(R.dimen.player3_mj_wall_middle_top);
        
        player3_mj_wall_down_left = (short)res.getDimension(R.dimen.player3_mj_wall_down_left);
        player3_mj_wall_down_top = (short)res.getDimension(R.dimen.player3_mj_wall_down_top);
        player3_mj_wall_xwidth = (short)res.getDimension(R.dimen.player3_mj_wall_xwidth);
        player3_mj_wall_yheight = (short)res.getDimension(R.dimen.player3_mj_wall_yheight);
        
        player3_info_left = (short)res.getDimension(R.dimen.player3_info_left);
        player3_info_top = (short)res.getDimension(R.dimen.player3_info_top);
        
        // The compass and the chi_left, chi_top and chi_distance values are separate from the
        // show_chi_* group. Only show_chi_* is scaled in mode 1.
        compass_left = (short)res.getDimension(R.dimen.compass_left);
        compass_top = (short)res.getDimension(R.dimen.compass_top);
        
        chi_left = (short)res.getDimension(R.dimen.chi_left);
        chi_top = (short)res.getDimension(R.dimen.chi_top);
        chi_distance = (short)res.getDimension(R.dimen.chi_distance);
        
        // The laizi frame's size and position come from four separate resources, and clipData
        // scales all of them.
        laizi_frame_left = (short)res.getDimension(R.dimen.laizi_frame_left);
        laizi_frame_top = (short)res.getDimension(R.dimen.laizi_frame_top);
        
        laizi_frame_width = (short)res.getDimension(R.dimen.laizi_frame_width);
        laizi_frame_height = (short)res.getDimension(R.dimen.laizi_frame_height);
        
        // The laizi tile position, size and spacing are read independently of the frame. Keeping
        // them inside the frame depends on the resource values themselves.
        laizi_left = (short)res.getDimension(R.dimen.laizi_left);
        
        laizi_top = (short)res.getDimension(R.dimen.laizi_top);
        laizi_width = (short)res.getDimension(R.dimen.laizi_width);
        laizi_height = (short)res.getDimension(R.dimen.laizi_height);
        laizi_distance = (short)res.getDimension(R.dimen.laizi_distance);
        
        // The three show_chi frames share this spacing, width and height. Each has its own left
        // and top read after them.
        show_chi_frame_distance = (short)res.getDimension(R.dimen.show_chi_frame_distance);
        show_chi_frame_width = (short)res.getDimension(R.dimen.show_chi_frame_width);
        show_chi_frame_height = (short)res.getDimension(R.dimen.show_chi_frame_height);
        show_chi1_frame_left  =(short)res.getDimension(R.dimen.show_chi1_frame_left);
        show_chi1_frame_top =(short) res.getDimension(R.dimen.show_chi1_frame_top);
        show_chi2_frame_left =(short) res.getDimension(R.dimen.show_chi2_frame_left);
        show_chi2_frame_top =(short) res.getDimension(R.dimen.show_chi2_frame_top);
        show_chi3_frame_left  =(short)res.getDimension(R.dimen.show_chi3_frame_left);
        show_chi3_frame_top =(short) res.getDimension(R.dimen.show_chi3_frame_top);
        
        // The show_chi tile spacing and size are shared by the three groups whose positions are
        // read next.
        show_chi_distance  = (short)res.getDimension(R.dimen.show_chi_distance);
        show_chi_width = (short)res.getDimension(R.dimen.show_chi_width);
        show_chi_height = (short)res.getDimension(R.dimen.show_chi_height);
        
        show_chi1_left =(short) res.getDimension(R.dimen.show_chi1_left);
        show_chi1_top  =(short) res.getDimension(R.dimen.show_chi1_top);
        show_chi2_left =  (short)res.getDimension(R.dimen.show_chi2_left);
        show_chi2_top =  (short)res.getDimension(R.dimen.show_chi2_top);
        show_chi3_left = (short) res.getDimension(R.dimen.show_chi3_left);
        show_chi3_top =(short)  res.getDimension(R.dimen.show_chi3_top);
        
        // clipData scales the show_gang_frame_* values together with the show_gang_* values read
        // below.
        show_gang_frame_width = (short)res.getDimension(R.dimen.show_gang_frame_width);
        show_gang_frame_height = (short)res.getDimension(R.dimen.show_gang_frame_height);
        show_gang_frame_left = (short)res.getDimension(R.dimen.show_gang_frame_left);
        show_gang_frame_top = (short)res.getDimension(R.dimen.show_gang_frame_top);
        
        show_gang_distance = (short)res.getDimension(R.dimen.show_gang_distance);
        show_gang_width = (short)res.getDimension(R.dimen.show_gang_width);
        show_gang_height = (short)res.getDimension(R.dimen.show_gang_height);
        
        show_gang_left =(short) res.getDimension(R.dimen.show_gang_left);
        show_gang_top = (short)res.getDimension(R.dimen.show_gang_top);
        
        // The time and remaining-count positions are taken as read in every mode.
        show_time_left = (short)res.getDimension(R.dimen.show_time_left);
        show_time_top = (short)res.getDimension(R.dimen.show_time_top);
        
        show_num_left = (short)res.getDimension(R.dimen.show_num_left);
        show_num_top  = (short)res.getDimension(R.dimen.show_num_top);
        
        
        // Each of the four seats has its own ready position, read here. None is scaled.
        player0_ready_left = (short)res.getDimension(R.dimen.player0_ready_left);
        player0_ready_top = (short)res.getDimension(R.dimen.player0_ready_top);
        
        player1_ready_left = (short)res.getDimension(R.dimen.player1_ready_left);
        player1_ready_top = (short)res.getDimension(R.dimen.player1_ready_top);
        
        player2_ready_left = (short)res.getDimension(R.dimen.player2_ready_left);
        player2_ready_top = (short)res.getDimension(R.dimen.player2_ready_top);
        
        player3_ready_left = (short)res.getDimension(R.dimen.player3_ready_left);
        player3_ready_top = (short)res.getDimension(R.dimen.player3_ready_top);
        
        // None of the zhanji values read from here down to zhanji_width is scaled by clipData. The
        // score frame keeps its resource pixels even in mode 1.
        zhanji_frame_left = (short)res.getDimension(R.dimen.zhanji_frame_left);
        zhanji_frame_top = (short)res.getDimension(R.dimen.zhanji_frame_top);
        zhanji_frame_width = (short)res.getDimension(R.dimen.zhanji_frame_width);
        zhanji_frame_height = (short)res.getDimension(R.dimen.zhanji_frame_height);
        // Prints the value after the cast to short, so it shows the truncated stored number. It
        // runs on every construction.
        System.out.println("zhanji_frame_left = "+ zhanji_frame_left);
        zhanji_frame_close_left = (short)res.getDimension(R.dimen.zhanji_frame_close_left);
        zhanji_frame_close_top = (short)res.getDimension(R.dimen.zhanji_frame_close_top);
        zhanji_frame_close_width = (short)res.getDimension(R.dimen.zhanji_frame_close_width);
        zhanji_frame_close_height = (short)res.getDimension(R.dimen.zhanji_frame_close_height);
        zhanji_name_left = (short)res.getDimension(R.dimen.zhanji_name_left);
        zhanji_other_left = (short)res.getDimension(R.dimen.zhanji_other_left);
        zhanji_username_top = (short)res.getDimension(R.dimen.zhanji_username_top);
        zhanji_startScore_top = (short)res.getDimension(R.dimen.zhanji_startScore_top);
        zhanji_finalScore_top = (short)res.getDimension(R.dimen.zhanji_finalScore_top);
        zhanji_fengding_top = (short)res.getDimension(R.dimen.zhanji_fengding_top);
        // Three separate heights and one shared width are read for the score list cells.
        zhanji_height1 = (short)res.getDimension(R.dimen.zhanji_height1);
        zhanji_height2 = (short)res.getDimension(R.dimen.zhanji_height2);
        zhanji_height3 = (short)res.getDimension(R.dimen.zhanji_height3);
        zhanji_width = (short)res.getDimension(R.dimen.zhanji_width);
        
        // The opt layout differs per seat. Seat 0 has width, top and first left; seats 1 and 3 add
        // height, x and y spacing and first top; seat 2 has width, height, top and first left.
        player0_opt_width  = (short)res.getDimension(R.dimen.player0_opt_width);
        player0_opt_top = (short)res.getDimension(R.dimen.player0_opt_top);
        player0_opt1_left = (short)res.getDimension(R.dimen.player0_opt1_left);
        
        player1_opt_width = (short)res.getDimension(R.dimen.player1_opt_width);
        player1_opt_height = (short)res.getDimension(R.dimen.player1_opt_height);
        player1_opt_xwidth = (short)res.getDimension(R.dimen.player1_opt_xwidth);
        player1_opt_yheight = (short)res.getDimension(R.dimen.player1_opt_yheight);
        player1_opt1_left = (short)res.getDimension(R.dimen.player1_opt1_left);
        player1_opt1_top = (short)res.getDimension(R.dimen.player1_opt1_top);
        
        player2_opt_width = (short)res.getDimension(R.dimen.player2_opt_width);
        player2_opt_height = (short)res.getDimension(R.dimen.player2_opt_height);
        player2_opt_top = (short)res.getDimension(R.dimen.player2_opt_top);
        player2_opt1_left = (short)res.getDimension(R.dimen.player2_opt1_left);
        
        player3_opt_width = (short)res.getDimension(R.dimen.player3_opt_width);
        player3_opt_height = (short)res.getDimension(R.dimen.player3_opt_height);
        player3_opt_xwidth = (short)res.getDimension(R.dimen.player3_opt_xwidth);
        player3_opt_yheight = (short)res.getDimension(R.dimen.player3_opt_yheight);
        player3_opt1_left = (short)res.getDimension(R.dimen.player3_opt1_left);
        player3_opt1_top = (short)res.getDimension(R.dimen.player3_opt1_top);
        
        // Gangtoast positions exist for seats 1 to 3 only. In mode 1 all six are scaled.
        player1_gangtoast_left = (short)res.getDimension(R.dimen.player1_gangtoast_left);
        player1_gangtoast_top = (short)res.getDimension(R.dimen.player1_gangtoast_top);
        player2_gangtoast_left = (short)res.getDimension(R.dimen.player2_gangtoast_left);
        player2_gangtoast_top = (short)res.getDimension(R.dimen.player2_gangtoast_top);
        player3_gangtoast_left = (short)res.getDimension(R.dimen.player3_gangtoast_left);
        player3_gangtoast_top = (short)res.getDimension(R.dimen.player3_gangtoast_top);
        
        
        // The rule and window positions and sizes are kept as read in every mode.
        rule_left = (short)res.getDimension(R.dimen.rule_left);
        rule_top = (short)res.getDimension(R.dimen.rule_top);
        window_open_left = (short)res.getDimension(R.dimen.window_open_left);
        window_open_top = (short)res.getDimension(R.dimen.window_open_top);
        window_open_width = (short)res.getDimension(R.dimen.window_open_width);
        window_open_height = (short)res.getDimension(R.dimen.window_open_height);
        
        // The field names use the same spelling as their dimen resource names. Renaming a field
        // does not rename the resource it reads.
        window_closeButoon_left = (short)res.getDimension(R.dimen.window_closeButoon_left);
        window_closeButoon_top = (short)res.getDimension(R.dimen.window_closeButoon_top);
        window_closeButoon_width= (short)res.getDimension(R.dimen.window_closeButoon_width);
        window_closeButoon_height = (short)res.getDimension(R.dimen.window_closeButoon_height);
 
        // Chat sizes and spacing are read here. clipData doesn't touch them.
        chat_normal_left = (short)res.getDimension(R.dimen.chat_normal_left);
        chat_normal_top = (short)res.getDimension(R.dimen.chat_normal_top);
        chat_normal_width = (short)res.getDimension(R.dimen.chat_normal_width);
        chat_normal_height = (short)res.getDimension(R.dimen.chat_normal_height);
        chat_normal_distance = (short)res.getDimension(R.dimen.chat_normal_distance);
        
        // The tuoguan area's position and size are kept as read in every mode.
        own_tuoguan_left = (short)res.getDimension(R.dimen.own_tuoguan_left);
        own_tuoguan_top = (short)res.getDimension(R.dimen.own_tuoguan_top);
        own_tuoguan_width = (short)res.getDimension(R.dimen.own_tuoguan_width);
        own_tuoguan_height = (short)res.getDimension(R.dimen.own_tuoguan_height);
        
        // The changeDeskOk position has only a left and a top; no size is read for it.
        changeDeskOk_left = (short)res.getDimension(R.dimen.changeDeskOk_left);
        changeDeskOk_top = (short)res.getDimension(R.dimen.changeDeskOk_top);
        
       // Nickname positions for all four seats are read here and never scaled.
       player0_nickeName_left = (short)res.getDimension(R.dimen.player0_nickeName_left);
       player0_nickeName_top = (short)res.getDimension(R.dimen.player0_nickeName_top);
       
       player1_nickeName_left = (short)res.getDimension(R.dimen.player1_nickeName_left);
       player1_nickeName_top = (short)res.getDimension(R.dimen.player1_nickeName_top);
       
       player2_nickeName_left = (short)res.getDimension(R.dimen.player2_nickeName_left);
       player2_nickeName_top = (short)res.getDimension(R.dimen.player2_nickeName_top);
       
       player3_nickeName_left = (short)res.getDimension(R.dimen.player3_nickeName_left);
       player3_nickeName_top = (short)res.getDimension(R.dimen.player3_nickeName_top);
       
       // desk_roominfo_left and desk_roominfo_top are not touched by clipData either. They keep
       // the read pixel value in every mode, like the other unscaled positions.
       desk_roominfo_left =  (short)res.getDimension(R.dimen.desk_roominfo_left);
       desk_roominfo_top =  (short)res.getDimension(R.dimen.desk_roominfo_top);
       
       // The outcard fields read the player{n}_outcard_left and player{n}_outcard_top resources.
       // Each x holds the left and each y holds the top.
       outcard0_x = (short)res.getDimension(R.dimen.player0_outcard_left);
       outcard0_y = (short)res.getDimension(R.dimen.player0_outcard_top);
        outcard1_x = (short)res.getDimension(R.dimen.player1_outcard_left);
        outcard1_y = (short)res.getDimension(R.dimen.player1_outcard_top);
         outcard2_x = (short)res.getDimension(R.dimen.player2_outcard_left);
         outcard2_y = (short)res.getDimension(R.dimen.player2_outcard_top);
          outcard3_x = (short)res.getDimension(R.dimen.player3_outcard_left);
          outcard3_y = (short)res.getDimension(R.dimen.player3_outcard_top);
          
          // Chattoast positions exist for all four seats, including seat 0. They are never scaled.
          player0_chattoast_left  = (short)res.getDimension(R.dimen.player0_chattoast_left);
          player0_chattoast_top  = (short)res.getDimension(R.dimen.player0_chattoast_top);
          
          player1_chattoast_left  = (short)res.getDimension(R.dimen.player1_chattoast_left);
          player1_chattoast_top  = (short)res.getDimension(R.dimen.player1_chattoast_top);
          
          player2_chattoast_left  =(short) res.getDimension(R.dimen.player2_chattoast_left);
          player2_chattoast_top   =(short) res.getDimension(R.dimen.player2_chattoast_top);
        
          player3_chattoast_left  =  (short)res.getDimension(R.dimen.player3_chattoast_left);
          player3_chattoast_top  = (short) res.getDimension(R.dimen.player3_chattoast_top);
        
          // The chuzheng fields read the player{n}_chuzhengtoast_* resources and exist for seats 1
          // to 3 only. They are scaled in mode 1.
          player1_chuzheng_left = (short)res.getDimension(R.dimen.player1_chuzhengtoast_left);
          player1_chuzheng_top = (short)res.getDimension(R.dimen.player1_chuzhengtoast_top);
          player2_chuzheng_left = (short)res.getDimension(R.dimen.player2_chuzhengtoast_left);
          player2_chuzheng_top = (short)res.getDimension(R.dimen.player2_chuzhengtoast_top);
          player3_chuzheng_left = (short)res.getDimension(R.dimen.player3_chuzhengtoast_left);
          player3_chuzheng_top = (short)res.getDimension(R.dimen.player3_chuzhengtoast_top);
    }
    
    
    
    /**
     * @备注 自己的手牌的左坐标
     */
    public short player0_mj_inhand_left;
    /**
     * @备注 自己的手牌的上坐标
     */
    public short player0_mj_inhand_top;
    /**
     * @备注 自己的在手上的牌的宽度
     */
    public short player0_mj_inhand_width;
    
    /**
     * @备注 自己的杠牌的左坐标
     */
    public short player0_mj_gang_left;
    /**
     * @备注 自己的杠牌的上坐标
     */
    public short player0_mj_gang_top;
    /**
     * @备注 自己的杠牌的宽度
     */
    public  short player0_mj_gang_width;
    /**
     * @备注 自己的杠牌的高度
     */
    public short player0_mj_gang_yheight;
    

    /**
     * @备注 自己的出牌的左坐标
     */
    public short player0_mj_outhand_left;
    /**
     * @备注 自己的出牌的上坐标
     */
    public short player0_mj_outhand_top;
    /**
     * @备注 自己的出牌的宽度
     */
    public short player0_mj_outhand_width ;
    /**
     * @备注 自己的出牌的高度
     */
    public short player0_mj_outhand_height;
    
    /**
     * Filled from the player0_mj_wall_up_left resource. No method in the class changes it
     * afterwards.
     */
    public short player0_mj_wall_up_left;
    
    public short player0_mj_wall_up_top;
    
    public short player0_mj_wall_middle_left;
    
    public short player0_mj_wall_middle_top;
    
    /**
     * Seat 0's bottom wall row position. Like the up and middle rows, it is used as read in every
     * mode.
     */
    public short player0_mj_wall_down_left;
    
    public short player0_mj_wall_down_top;
    
    /**
     * The one width shared by seat 0's three wall rows. It is used unscaled in mode 1 as well.
     */
    public short player0_mj_wall_width;
    
    /**
     * Seat 0's info position, read from resources and never scaled.
     */
    public short player0_info_left;
    public short player0_info_top;
    
    /**
     * @备注 右边玩家的手牌的左坐标
     */
    public short player1_mj_inhand_left;
    /**
     * @备注 右边玩家的手牌的上坐标
     */
    public short player1_mj_inhand_top;
    /**
     * @备注 右边玩家的牌在手上的间x隔
     */
    public short player1_mj_inhand_xwidth;
    /**
     * @备注 右边玩家的牌在手上的间y隔
     */
    public short  player1_mj_inhand_yheight;
    
    
    /**
     * @备注 右边玩家杠牌的左坐标
     */
    public short player1_mj_gang_left;
    /**
     * @备注 右边玩家杠牌的上坐标
     */
    public short player1_mj_gang_top;
    /**
     * @备注 右边玩家杠牌的x间隔
     */
    public short player1_mj_gang_xwidth;
    /**
     * @备注 右边玩家杠牌的y间隔
     */
    public short player1_mj_gang_yheight;
    /**
     * @备注 右边玩家杠牌的高度
     */
    public short player1_mj_gang_height;
    
    
    /**
     * @备注 右边出牌的左坐标
     */
    public short player1_mj_outhand_left;
    /**
     * @备注 右边玩家出牌的上坐标
     */
    public short player1_mj_outhand_top;
    /**
     * @备注 右边玩家出牌的x间隔
     */
    public short player1_mj_outhand_xwidth;
    /**
     * @备注 右边玩家出牌的y间隔
     */
    public short player1_mj_outhand_yheight;
    /**
     * @备注 右边玩家出牌的宽度
     */
    public short player1_mj_outhand_width;
    
    /**
     * Filled from the player1_mj_wall_up_left resource. It is left unscaled even though seat 1's
     * hand and gang positions are scaled in mode 1.
     */
    public short player1_mj_wall_up_left;
    
    public short player1_mj_wall_up_top;
    
    public short player1_mj_wall_middle_left;
    
    public short player1_mj_wall_middle_top;
    
    public short player1_mj_wall_down_left;
    
    public short player1_mj_wall_down_top;
    
    /**
     * Seat 1's wall uses this x value and the y value below in place of a single width. Both are
     * used as read.
     */
    public short player1_mj_wall_xwidth;
    
    public short player1_mj_wall_yheight;
    
    /**
     * Seat 1's info position, used as read in every mode.
     */
    public short player1_info_left;
    public short player1_info_top;
    
    /**
     * @备注 对家的手牌的左坐标
     */
    public short player2_mj_inhand_left;
    /**
     * @备注 对家的手牌的上坐标
     */
    public short player2_mj_inhand_top;
    /**
     * @备注 对家的在手上的牌的宽度
     */
    public short player2_mj_inhand_width;
    
    /**
     * @备注 对家的杠牌的左坐标
     */
    public short player2_mj_gang_left;
    /**
     * @备注 对家的杠牌的上坐标
     */
    public short player2_mj_gang_top;
    /**
     * @备注 对家的杠牌的宽度
     */
    public  short player2_mj_gang_width;
    /**
     * @备注 对家的杠牌的高度
     */
    public short player2_mj_gang_height;
    

    /**
     * @备注 对家的出牌的左坐标
     */
    public short player2_mj_outhand_left;
    /**
     * @备注 对家的出牌的上坐标
     */
    public short player2_mj_outhand_top;
    /**
     * @备注 对家的出牌的宽度
     */
    public short player2_mj_outhand_width ;
    /**
     * @备注 对家的出牌的高度
     */
    public  short player2_mj_outhand_height;
    
    /**
     * Filled from the player2_mj_wall_up_left resource. No method here changes it afterwards.
     */
    public short player2_mj_wall_up_left;
    
    public short player2_mj_wall_up_top;
    
    public short player2_mj_wall_middle_left;
    
    public short player2_mj_wall_middle_top;
    
    public short player2_mj_wall_down_left;
    
    public short player2_mj_wall_down_top;
    
    /**
     * The single wall width for seat 2, shared by its three rows and never scaled.
     */
    public short player2_mj_wall_width;
    
    /**
     * Seat 2's info position, used as read in every mode.
     */
    public short player2_info_left;
    public short player2_info_top;
    
    /**
     * @备注 左边的手牌的左坐标
     */
    public short player3_mj_inhand_left;
    /**
     * @备注 左边的手牌的上坐标
     */
    public short player3_mj_inhand_top;
    /**
     * @备注 左边的在手上的牌的间x隔
     */
    public short player3_mj_inhand_xwidth;
    /**
     * @备注 左边的在手上的牌的间y隔
     */
    public short  player3_mj_inhand_yheight;
    
    
    /**
     * @备注 左边的杠牌的左坐标
     */
    public short player3_mj_gang_left;
    /**
     * @备注 左边的杠牌的上坐标
     */
    public short player3_mj_gang_top;
    /**
     * @备注 左边的杠牌的x间隔
     */
    public short player3_mj_gang_xwidth;
    /**
     * @备注 左边的杠牌的y间隔
     */
    public short player3_mj_gang_yheight;
    /**
     * @备注 左边的杠牌的高度
     */
    public short player3_mj_gang_height;
    
    
    /**
     * @备注 左边出牌的左坐标
     */
    public short player3_mj_outhand_left;
    /**
     * @备注 左边出牌的上坐标
     */
    public short player3_mj_outhand_top;
    /**
     * @备注 左边出牌的x间隔
     */
    public short player3_mj_outhand_xwidth;
    /**
     * @备注 左边出牌的y间隔
     */
    public short player3_mj_outhand_yheight;
    /**
     * @备注 左边出牌的宽度
     */
    public short player3_mj_outhand_width;
    
    /**
     * Filled from the player3_mj_wall_up_left resource and kept at that pixel value.
     */
    public short player3_mj_wall_up_left;
    
    public short player3_mj_wall_up_top;
    
    public short player3_mj_wall_middle_left;
    
    public short player3_mj_wall_middle_top;
    
    public short player3_mj_wall_down_left;
    
    public short player3_mj_wall_down_top;
    
    /**
     * Seat 3's wall uses this x value with the y value below, mirroring seat 1. Both are used
     * unscaled.
     */
    public short player3_mj_wall_xwidth;
    
    public short player3_mj_wall_yheight;
    
    /**
     * Seat 3's info position, used as read in every mode.
     */
    public short player3_info_left;
    public short player3_info_top;
    
    /**
     * @备注 指南针的左坐标
     */
    public short compass_left;
    /**
     * @备注 指南针的上坐标
     */
    public short compass_top;
    
    /**
     * @备注 吃牌的左坐标
     */
    public short chi_left;
    /**
     * @备注 吃牌的上坐标
     */
    public short chi_top;
    /**
     * @备注 吃牌的间隔
     */
    public short chi_distance;
    
    
    
    /**
     * @备注 癞子背景的左坐标
     */
    public short laizi_frame_left;  
    /**
     * @备注 癞子背景的上坐标
     */
    public short laizi_frame_top;
    /**
     * @备注 癞子背景的宽度
     */
    public short laizi_frame_width;
    /**
     * @备注 癞子背景的高度
     */
    public short laizi_frame_height;
    
    /**
     * @备注 癞子的左坐标
     */
    public short laizi_left;  
    /**
     * @备注 癞子的上坐标
     */
    public short laizi_top;
    /**
     * @备注 癞子的宽度
     */
    public short laizi_width;
    /**
     * @备注 癞子的高度
     */
    public short laizi_height;
    /**
     * @备注 癞子之间的间隔
     */
    public short laizi_distance;
    
    /**
     * @备注 中间一组牌的背景框的间隔
     */
    public short  show_chi_frame_distance;
    /**
     * @备注中间一组牌的背景框的宽度
     */
    public short show_chi_frame_width;
    /**
     * @备注中间一组牌的背景框的高度
     */
    public short show_chi_frame_height;
    
    /**
     * @备注 中间第一组牌的背景框的左坐标
     */
    public short show_chi1_frame_left;
    /**
     * @备注 中间第一组牌的背景框的上坐标
     */
    public short show_chi1_frame_top;
    
    /**
     * @备注 中间第二组牌的背景框的左坐标
     */
    public short show_chi2_frame_left;
    /**
     * @备注 中间第二组牌的背景框的上坐标
     */
    public short show_chi2_frame_top;
    
    /**
     * @备注 中间第三组牌的背景框的左坐标
     */
    public short show_chi3_frame_left;
    /**
     * @备注 中间第三组牌的背景框的上坐标
     */
    public short show_chi3_frame_top;
    
    /**
     * @备注 中间一组牌的间隔
     */
    public short show_chi_distance ;
    /**
     * @备注 中间一组牌的的宽度
     */
    public short  show_chi_width ;
    /**
     * @备注 中间一组牌的的高度
     */
    public short  show_chi_height ;
    
    /**
     * @备注 中间第一组牌的左坐标
     */
    public short  show_chi1_left;
    /**
     * @备注 中间第一组牌的上坐标
     */
    public short show_chi1_top;
    
    /**
     * @备注 中间第二组牌的左坐标
     */
    public short show_chi2_left ;
    /**
     * @备注 中间第二组牌的上坐标
     */
    public short show_chi2_top;
    
    /**
     * @备注 中间第三组牌的左坐标
     */
    public short show_chi3_left;
    /**
     * @备注 中间第三组牌的上坐标
     */
    public short show_chi3_top;
    
    /**
     * @备注 中间杠牌的间隔
     */
    public short show_gang_distance ;
    /**
     * @备注 中间杠牌的宽度
     */
    public   short show_gang_width;
    /**
     * @备注 中间杠牌的高度
     */
    public short show_gang_height ;
    /**
     * @备注 中间杠牌的左坐标
     */
    public short  show_gang_left ;
    /**
     * @备注 中间杠牌的上坐标
     */
    public short show_gang_top ;
    /**
     * @备注 中间牌背景框的宽度
     */
    public short show_gang_frame_width ;
    /**
     * @备注 中间牌背景框的高度
     */
    public short show_gang_frame_height;
    /**
     * @备注 中间牌背景框的左坐标
     */
    public short show_gang_frame_left;
    /**
     * @备注 中间牌背景框的上坐标
     */
    public short  show_gang_frame_top;
    
    /**
     * @备注 时间的左坐标
     */
    public short  show_time_left ;
    /**
     * @备注 时间的上坐标
     */
    public short show_time_top;
    /**
     * @备注 剩余牌数的左坐标
     */
    public short show_num_left;
    /**
     * @备注 剩余牌数的上坐标
     */
    public short show_num_top;
    
    /**
     * @备注 自己的准备的左坐标
     */
    public short player0_ready_left ;
    /**
     * @备注 自己的准备的上坐标
     */
    public short player0_ready_top ;
    
    /**
     * @备注 右边的准备的左坐标
     */
    public short player1_ready_left ;
    /**
     * @备注 右边的准备的上坐标
     */
    public short player1_ready_top ;
    
    /**
     * @备注 对家的准备的左坐标
     */
    public short player2_ready_left ;
    /**
     * @备注 对家的准备的上坐标
     */
    public short player2_ready_top ;
    
    /**
     * @备注 左边准备的左坐标
     */
    public short player3_ready_left ;
    /**
     *  @备注左边准备的上坐标
     */
    public short player3_ready_top ;
    
    /**
     * @备注 自己游戏内按钮宽度
     */
    public short player0_opt_width ;
    /**
     * @备注 自己游戏内按钮上坐标
     */
    public short player0_opt_top ;
    /**
     * @备注 自己游戏内第一个按钮的左坐标
     */
    public short player0_opt1_left ;
    
    /**
     * @备注 右边游戏内按钮宽度
     */
    public short player1_opt_width ;
    /**
     * @备注 右边游戏内按钮高度
     */
    public short player1_opt_height ;
    /**
     * @备注 右边游戏内按钮x间距
     */
    public short player1_opt_xwidth;
    /**
     * @备注 右边游戏内按钮y间距
     */
    public short player1_opt_yheight ;
    
    /**
     * @备注 右边游戏内第一个按钮的左坐标
     */
    public short player1_opt1_left ;
    /**
     * @备注 右边游戏内第一个按钮的上坐标
     */
    public short player1_opt1_top ;
    
    /**
     * @备注 对家游戏内按钮的宽度
     */
    public short player2_opt_width ;
    /**
     * @备注 对家游戏内按钮的高度
     */
    public short player2_opt_height ;
    /**
     * @备注 对家游戏内按钮的上坐标
     */
    public short player2_opt_top ;
    /**
     * @备注 对家游戏内第一个按钮的左坐标
     */
    public short player2_opt1_left ;
    
    /**
     * @备注 左边游戏内按钮的宽度
     */
    public short player3_opt_width ;
    /**
     * @备注 左边游戏内按钮的高度
     */
    public short player3_opt_height ;
    /**
     * @备注 左边游戏内按钮的x间距
     */
    public short player3_opt_xwidth;
    /**
     *  @备注 左边游戏内按钮的y间距
     */
    public short player3_opt_yheight ;
    /**
     * @备注 左边游戏内第一个按钮的左坐标
     */
    public short player3_opt1_left ;
    /**
     * @备注 左边游戏内第一个按钮的上坐标
     */
    public short player3_opt1_top ;
    
    
    /**
     * @备注 右边的杠的的信息板的左坐标
     */
    public short player1_gangtoast_left ;
    /**
     * @备注 右边的杠的的信息板的上坐标
     */
    public short player1_gangtoast_top ;
    
    /**
     *@备注 对家的杠的的信息板的左坐标
     */
    public short player2_gangtoast_left ;
    /**
     * @备注 对家的杠的的信息板的上坐标
     */
    public short player2_gangtoast_top ;
    
    /**
     *@备注 左家的杠的的信息板的左坐标
     */
    public short player3_gangtoast_left ;
    /**
     * @备注 左家的杠的的信息板的上坐标
     */
    public short player3_gangtoast_top ;
    
    /**
     * @备注 战绩框的左坐标
     */
    public short zhanji_frame_left ;
    /**
     * @备注 战绩框的上坐标
     */
    public short zhanji_frame_top ;
    /**
     * @备注 战绩框的宽度
     */
    public short zhanji_frame_width ;
    /**
     * @备注 战绩框的高度
     */
    public short zhanji_frame_height;
    
    /**
     * @备注 战绩框内关闭按钮的左坐标
     */
    public short zhanji_frame_close_left;
    /**
     * @备注 战绩框内关闭按钮的上坐标
     */
    public short zhanji_frame_close_top;
    /**
     * @备注 战绩框内关闭按钮的宽度
     */
    public short zhanji_frame_close_width;
    /**
     * @备注 战绩框内关闭按钮的高度
     */
    public short zhanji_frame_close_height;
    
    /**
     * @备注 战绩中用户名称的左坐标
     */
    public short zhanji_name_left ;
    
    /**
     * @备注 战绩中其他信息的左坐标
     */
    public short zhanji_other_left ;
    
    /**
     * @备注 显示用户名称的上坐标
     */
    public short zhanji_username_top ;
    
    /**
     * @备注 显示开始分数的上坐标
     */
    public short zhanji_startScore_top ;
    
    /**
     * @备注 显示结束分数的上坐标
     */
    public short zhanji_finalScore_top ;
    
    /**
     * @备注显示封顶信息的上坐标
     */
    public short zhanji_fengding_top ;
    
    /**
     * @备注显示列表的单元格高度
     */
    public short zhanji_height1 ;
    /**
     * Read from the zhanji_height2 resource. Like zhanji_height1, it is not scaled in any mode.
     */
    public short zhanji_height2 ;
    /**
     * Read from the zhanji_height3 resource and kept at that pixel value in every mode.
     */
    public short zhanji_height3 ;
    
    /**
     * @备注显示列表的单元格宽度
     */
    public short zhanji_width ;
    
    
    /**
     * @备注 规则的左坐标
     */
    public short rule_left ;
    
    /**
     * @备注 规则的上坐标
     */
    public short rule_top ;
    
    /**
     * @备注 其他按钮开启显示的左坐标
     */
    public short window_open_left ;
    
    /**
     * @备注 其他按钮开启显示的上坐标
     */
    public short window_open_top ;
    
    /**
     * @备注 其他按钮开启显示的宽度
     */
    public short window_open_width ;
    
    /**
     * @备注 其他按钮开启显示的高度
     */
    public short window_open_height ;
    
    /**
     * @备注 关闭按钮的左坐标
     */
    public short window_closeButoon_left ;
    
    /**
     * @备注 关闭按钮的上坐标
     */
    public short window_closeButoon_top ;
    
    /**
     * @备注 关闭按钮的宽度
     */
    public short window_closeButoon_width ;
    
    /**
     * @备注 关闭按钮的高度
     */
    public short window_closeButoon_height ;
    /**
      * @备注 常用语的左坐标
     */
    public short chat_normal_left ;
    
    /**
     * @备注 常用语的上坐标
     */
    public short chat_normal_top ;
    
    /**
     * @备注 常用语的宽度
     */
    public short chat_normal_width ;
    
    /**
     * @备注 常用语的高度
     */
    public short chat_normal_height ;
    
    /**
     * @备注 常用语的间隔
     */
    public short  chat_normal_distance ;
    
    /**
     * @备注 自家的托管显示左坐标
     */
    public short  own_tuoguan_left;
    
    /**
     * @备注 自家的托管显示上坐标
     */
    public short  own_tuoguan_top ;
    
    /**
     * @备注 自家的托管显示的宽度
     */
    public short own_tuoguan_width ;
    
    /**
     * @备注 自家的托管显示的高度
     */
    public short own_tuoguan_height ;
    
    /**
     * @备注 换桌成功的左坐标
     */
    public short changeDeskOk_left ;
    
    /**
     * @备注 换桌成功的上坐标
     */
    public short changeDeskOk_top ;
    
    /**
     * @备注 自家昵称字的左坐标
     */
    public short player0_nickeName_left ;
    
    /**
     * @备注 自家昵称字的上坐标
     */
    public short  player0_nickeName_top ;
    
    /**
     * @备注 右边昵称字的左坐标
     */
    public short player1_nickeName_left ;
    
    /**
     * @备注 右边昵称字的上坐标
     */
    public short player1_nickeName_top ;
    
    /**
     * @备注 对家昵称字的左坐标
     */
    public short player2_nickeName_left ;
    
    /**
     * @备注 对家昵称字的上坐标
     */
    public short player2_nickeName_top ;
    
    /**
     * @备注 左家昵称字的左坐标
     */
    public short player3_nickeName_left ;
    
    /**
     * @备注 左家昵称字的上坐标
     */
    public short player3_nickeName_top ;
    
    /**
     * @备注 显示房间信息的左坐标
     */
    public short desk_roominfo_left ;
    
    /**
     * @备注 显示房间信息的上坐标
     */
    public short desk_roominfo_top ;
     
    /**
     * @备注 自己出牌的左坐标
     */
    public short outcard0_x;
    /**
     * @备注 自己出牌的上坐标
     */
    public short outcard0_y;
    /**
     * @备注 右边出牌的左坐标
     */
    public short outcard1_x;
    /**
     * @备注 右边出牌的上坐标
     */
    public short  outcard1_y;
    
    /**
     * @备注 对家出牌的左坐标
     */
    public short  outcard2_x;
     /**
     * @备注 对家出牌的上坐标
     */
    public short  outcard2_y;
    
    /**
     * @备注 左边出牌的左坐标
     */
    public short  outcard3_x;
    /**
     * @备注 左边出牌的上坐标
     */
    public short  outcard3_y;
    
    /**
     * @备注 自家的聊天提示框的左坐标
     */
    public short player0_chattoast_left ;
    /**
     * @备注 自家的聊天提示框的上坐标
     */
    public short player0_chattoast_top ;
    
    /**
     * @备注 右边的聊天提示框的左坐标
     */
    public short player1_chattoast_left ;
    /**
     * @备注 右边的聊天提示框的上坐标
     */
    public short player1_chattoast_top ;
    
    /**
     * @备注 对家的聊天提示框的左坐标
     */
    public short player2_chattoast_left ;
    /**
     * @备注 对家的聊天提示框的上坐标
     */
    public short player2_chattoast_top ;
    
    /**
     * @备注 左家的聊天提示框的左坐标
     */
    public short player3_chattoast_left ;
    /**
     * @备注 左家的聊天提示框的上坐标
     */
    public short player3_chattoast_top ;
    
    /**
     * @备注 右家出征提示的左坐标
     */
    public short player1_chuzheng_left;
    /**
     * @备注 右家出征提示的上坐标
     */
    public short player1_chuzheng_top ;
    
    /**
     * @备注 对家出征提示的左坐标
     */
    public short player2_chuzheng_left;
    /**
     * @备注 对家出征提示的上坐标
     */
    public short player2_chuzheng_top ;
    
    /**
     * @备注 左家出征提示的左坐标
     */
    public short player3_chuzheng_left;
    /**
     * @备注 左家出征提示的上坐标
     */
    public short player3_chuzheng_top ;
}
