/*
 * Animates the opening of a mahjong round one frame per call: building the 108-tile wall, dealing
 * hands and rolling dice, with DrawWall painting the wall tiles whose draw flag is set.
 * UpdataStack, UpdataStack_Give and Roll each keep their own step counter in a field. When a
 * sequence finishes, the method resets its counter and notifies the OnAnimListener. The caller
 * must therefore set a listener first and keep calling the same method each frame until the
 * callback arrives.
 */
package com.tallatro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.bean.BaseMaJiong;
import com.bean.GameMap;
import com.zenvevan.CommonPlayer;
import com.tools.ConstVar;
import com.tools.Debugs;
import com.tools.Tool;

public class GameWallDraw
{
    private OnAnimListener listener;
    
    /**
     * Frame counter for Roll; it runs from 0 up to 26 and is reset to 0 once it passes that.
     */
    private byte dicecount = 0;
    /**
     * Tiles shown so far on each of the four wall sides, grown nine at a time and capped at 27;
     * all four are zeroed when the wall is finished.
     */
    private byte[] num = new byte[4];
    /**
     * Step counter for UpdataStack; its value mod 4 picks which side grows on the current call.
     */
    private byte updatastack_count;
    /**
     * Step counter for UpdataStack_Give: steps 0 to 11 deal, 12 lifts the first player's hand, 13
     * loads its face images, then it resets.
     */
    private byte updatastack_give_count;
    /**
     * Tiles revealed so far in each seat's hand during the deal, capped at 12.
     */
    private byte[] cardnum_inhand = new byte[4];
    Context context;
    /**
     * Wall position just past the last tile removed by the deal, kept between steps and cleared
     * when the deal ends.
     */
    private short tempend;
    
    public GameWallDraw(Context thecontext)
    {
    	context = thecontext;

    }

    /**
     * Drops the arrays, listener and context, so this must be the last call on the instance; the
     * update methods read these fields.
     */
    public void releaseMem()
    {
    	num = null;
    	cardnum_inhand = null;
    	listener = null;
    	context = null;
    }
    
    public void setListener(OnAnimListener thelistener)
    {
    	listener = thelistener;
    }
    
    /**
     * Paints four runs of 27 tiles. The first three sides go from the highest index down, so
     * lower-indexed tiles land on top where they overlap. Hidden tiles, tiles with no bitmap and
     * tiles with a recycled bitmap are skipped. MaJiong must hold at least 108 entries.
     */
    public void DrawWall(Canvas canvas, BaseMaJiong[] MaJiong,
    		DeskInfo deskInfo, GameMap gameMap, GameDeskDraw gameDeskDraw)
    {
        short index;
        for(index = 26; index > -1; index--)//0
        {
        	
        	if ((MaJiong[index].draw) && (MaJiong[index].imgrec != null)
        			&& (!MaJiong[index].imgrec.isRecycled()))
        	{
        		canvas.drawBitmap(MaJiong[index].imgrec, MaJiong[index].x,
                        MaJiong[index].y, null);
        	}
        }
        for(index = 53; index > 26 ; index--)//1
        {
        	if ((MaJiong[index].draw) && (MaJiong[index].imgrec != null)
        			&& (!MaJiong[index].imgrec.isRecycled()))
        	{
        		canvas.drawBitmap(MaJiong[index].imgrec, MaJiong[index].x,
                        MaJiong[index].y, null);
        	}
        }
        for(index = 80; index > 53 ; index--)//2
        {
        	if ((MaJiong[index].draw) && (MaJiong[index].imgrec != null)
        			&& (!MaJiong[index].imgrec.isRecycled()))
        	{
        		canvas.drawBitmap(MaJiong[index].imgrec, MaJiong[index].x,
                        MaJiong[index].y, null);
        	}
        }
        // The fourth side goes up in groups of three, painting each group top index first: index
        // 81 paints 83, 82, 81, then index 84 paints 86, 85, 84, and so on up to 107.
        for(index = 81; index < 108; index += 3)//3
        {
        	if ((MaJiong[index + 2].draw)
        			&& (MaJiong[index + 2].imgrec != null)
        			&& (!MaJiong[index + 2].imgrec.isRecycled()))
        	{
        		canvas.drawBitmap(MaJiong[index + 2].imgrec,
                        MaJiong[index + 2].x, MaJiong[index + 2].y, null);

        	}
        	if ((MaJiong[index + 1].draw)
        			&& (MaJiong[index + 1].imgrec != null)
        			&& (!MaJiong[index + 1].imgrec.isRecycled()))
        	{
        		canvas.drawBitmap(MaJiong[index + 1].imgrec,
                        MaJiong[index + 1].x, MaJiong[index + 1].y, null);

        	}
        	if ((MaJiong[index].draw) && (MaJiong[index].imgrec != null)
        			&& (!MaJiong[index].imgrec.isRecycled()))
        	{
        		canvas.drawBitmap(MaJiong[index].imgrec,
                        MaJiong[index].x, MaJiong[index].y, null);
        	}
        }
            
    }
    
    /**
     * Advances wall building by one step, growing one side by nine tiles per call in turn. After
     * twelve calls, three rounds over the four sides, every num entry has reached 27.
     */
    public void UpdataStack(BaseMaJiong[] MaJiong)
    {
    	try
    	{
	        // Calls 0, 4 and 8 grow side 0 to 9, 18 and 27; the other branches follow at offsets
	        // 1, 2 and 3, with tile ranges starting at 27, 54 and 81.
	        if (updatastack_count % 4 == 0)
	        {
	            num[0] += 9;
	            if (num[0] > 27)
	            {
	                num[0] = 27;
	            }
	            for (byte k = 0; k < num[0]; k++)
	            {
	                MaJiong[k].draw = true;
	            }
	        }
	        if (updatastack_count % 4 == 1)
	        {
	            num[1] += 9;
	            if (num[1] > 27)
	            {
	                num[1] = 27;
	            }
	            for (int k = 27; k < num[0] + 27; k++)
	            {
	                MaJiong[k].draw = true;
	            }
	        }
	        if (updatastack_count % 4 == 2)
	        {
	            num[2] += 9;
	            if (num[2] > 27)
	            {
	                num[2] = 27;
	            }
	            for (int k = 54; k < num[0] + 54; k++)
	            {
	                MaJiong[k].draw = true;
	            }
	        }
	        if (updatastack_count % 4 == 3)
	        {
	            num[3] += 9;
	            if (num[3] > 27)
	            {
	                num[3] = 27;
	            }
	            for (int k = 81; k < num[0] + 81; k++)
	            {
	            	MaJiong[k].draw = true;
	            }
	        }
	        updatastack_count++;
	        // Side 3 reaches 27 only on the twelfth call, when all sides are full; the counters
	        // are then reset so a later round can build again.
	        if (num[3] > 26)
	        {
	        	listener.wallOver(false);
	            updatastack_count = 0;
	            for (byte m = 0; m < 4; m++)
	            {
	                num[m] = 0;
	            }
	        }
		}
		catch(Exception e)
		{
			// On any failure the whole wall is shown at once and the sequence ends as if it had
			// finished, so the caller still gets wallOver.
			for (byte k = 0; k < 108; k++)
	        {
	            MaJiong[k].draw = true;
	        }
	        listener.wallOver(false);
	        updatastack_count = 0;
	        for (byte m = 0; m < 4; m++)
	        {
	            num[m] = 0;
	        }
	        Debugs.debug("Exception in UpdateStack err:" + e.toString());
		}
    }

    /**
     * Advances the deal by one step. The num parameter, not the field, is the wall index where
     * dealing starts, and seat is served first, followed by seat+3, seat+2 and seat+1 (mod 4).
     * Fourteen calls make a full deal.
     */
    public void UpdataStack_Give(short num, byte seat,
    		BaseMaJiong[] MaJiong1, CommonPlayer[] players)
    {
    	try
    	{
	        if (updatastack_give_count < 12)
	        {
	            // Removal is cumulative from the start index: step 0 hides 4 tiles, step 1 hides
	            // 8, and step 11 hides 48. For example, num 100 at step 1 gives end 108.
	            short end = (short) (num + 4 + updatastack_give_count * 4);
	
	            if (updatastack_give_count > -1
	            		&& updatastack_give_count < 12)
	            {
	                for (short k = num; k < end; k++)
	                {
	                    // The index wraps past 107 back to 0, treating the wall as a ring of 108
	                    // tiles.
	                    MaJiong1[k % 108].draw = false;
	                }
	                tempend = end;
	            }
	
	            if (updatastack_give_count > 11
	            		&& updatastack_give_count < 16)
	            {
	                short point = (short) (tempend + (updatastack_give_count - 12)
	                        * 1);
	                listener.refreshMjFPoint(point);
	                if (point % 2 == 0)
	                {
	                	MaJiong1[point + 1].draw = false;
	                }
	                else
	                {
	                	MaJiong1[point - 1].draw = false;
	                }
	            }
	
	            // Each step gives four tiles to one seat; over steps 0 to 11 every seat is served
	            // three times and reaches the cap of 12.
	            if (updatastack_give_count % 4 == 0)
	            {
	                cardnum_inhand[seat % 4] = (byte) (cardnum_inhand[seat % 4] + 4);
	                if (cardnum_inhand[seat % 4] > 12)
	                {
	                    cardnum_inhand[seat % 4] = 12;
	                }
	                // Reveals the first cardnum_inhand entries of that player's hand list, so the
	                // list must already hold at least 12 tiles.
	                for (byte k = 0; k < cardnum_inhand[seat % 4]; k++)
	                {
	                	
	                    players[seat % 4].inHandMaJiong.get(k).draw = true;
	                }
	
	            }
	            else if (updatastack_give_count % 4 == 1)
	            {
	                cardnum_inhand[(seat + 3) % 4] = (byte) (cardnum_inhand[(seat + 3) % 4] + 4);
	                if (cardnum_inhand[(seat + 3) % 4] > 12)
	                {
	                    cardnum_inhand[(seat + 3) % 4] = 12;
	                }
	                for (int k = 0; k < cardnum_inhand[(seat + 3) % 4]; k++)
	                {
	                    players[(seat + 3) % 4].inHandMaJiong.get(k).draw = true;
	                }
	
	            }
	            else if (updatastack_give_count % 4 == 2)
	            {
	                cardnum_inhand[(seat + 2) % 4] = (byte) (cardnum_inhand[(seat + 2) % 4] + 4);
	                if (cardnum_inhand[(seat + 2) % 4] > 12)
	                {
	                    cardnum_inhand[(seat + 2) % 4] = 12;
	                }
	                for (byte k = 0; k < cardnum_inhand[(seat + 2) % 4]; k++)
	                {
	                    players[(seat + 2) % 4].inHandMaJiong.get(k).draw = true;
	                }
	
	            }
	            else if (updatastack_give_count % 4 == 3)
	            {
	                cardnum_inhand[(seat + 1) % 4] = (byte) (cardnum_inhand[(seat + 1) % 4] + 4);
	                if (cardnum_inhand[(seat + 1) % 4] > 12)
	                {
	                    cardnum_inhand[(seat + 1) % 4] = 12;
	                }
	                for (byte k = 0; k < cardnum_inhand[(seat + 1) % 4]; k++)
	                {
	                    players[(seat + 1) % 4].inHandMaJiong.get(k).draw = true;
	                }
	
	            }
	        }
	
	        // Step 12 moves the first player's whole hand down by 6 pixels.
	        if (updatastack_give_count == 12)
	        {
	            for (byte k = 0; k < players[0].inHandMaJiong.size(); k++)
	            {
	            	players[0].inHandMaJiong.get(k).y += 6;
	            }
	        }
	
	        if (updatastack_give_count == 13)
	        {
	            for (byte k = 0; k < players[0].inHandMaJiong.size(); k++)
	            {
	                // Tiles whose value is zero keep their current image and draw flag.
	                if (players[0].inHandMaJiong.get(k).getmjValueWithStyle() != 0)
	                {
	                    // The resource name is the letter o followed by the tile value plus 100,
	                    // with an s prefix when ConstVar.CUR_MODE is 1.
	                    String picname = "o"
	                            + Short.toString((short) (players[0].inHandMaJiong.get(k)
	                                    .getmjValueWithStyle() + 100));
	                    if(ConstVar.CUR_MODE == 1)
	                    {
	                    	picname = "s" + picname;
	                    }
	                    int rid = Tool.getResourceId(context, picname);
	                    Bitmap card = Tool.CreateBitmapById(context.getResources(), rid);
	                    // A failed decode is tried once more with the same id, and the result is
	                    // stored even if it is still null.
	                    if(card == null)
	                	{
	                		card = Tool.CreateBitmapById(context.getResources(), rid);
	                	}
	                    players[0].inHandMaJiong.get(k).imgrec = card;
	                    players[0].inHandMaJiong.get(k).draw = true;
	                }
	            }
	        }
	        updatastack_give_count++;
	        // After step 13 the deal is complete: the listener is told and all deal state is
	        // cleared.
	        if (updatastack_give_count > 13)
	        {
	            listener.handoutOver(false);
	            updatastack_give_count = 0;
	            tempend = 0;
	            for (byte m = 0; m < 4; m++)
	            {
	                cardnum_inhand[m] = 0;
	            }
	        }
    	}
    	catch(Exception e)
    	{
    		// Errors are only logged and the counter is not advanced, so the same step runs again
    		// on the next call.
    		Debugs.debug("Exception in UpdataStack_Give err:" + e.toString());
    	}
    }
    
    /**
     * Draws one frame of the dice roll. sezhi packs the first die's face in its low byte and the
     * second's in the next byte; type 1 shows both dice, any other value only the first. Frames 0
     * to 5 cycle tumbling images, frames 6 to 11 show the result faces, and frames 12 to 26 draw
     * nothing before rollOver fires.
     */
    public void Roll(Canvas canvas, int sezhi, Bitmap[] dice_anim,
    		Bitmap[] dice, int type)
    {

		Debugs.debug("type1" + type);
		try
		{
			final int time = 1300;
			// 1300 at 50 per frame gives 26, so the roll lasts 27 calls.
			int num = time / 50;
			// Faces are 1-based and the dice array is 0-based; for example, sezhi 0x0305 gives
			// firstDie 4 and secondDie 2.
			byte firstDie = (byte)(sezhi - 1);
			byte secondDie = (byte)((sezhi >> 8) - 1);
			if (dicecount < 6)
			{
	
				canvas.drawBitmap(dice_anim[dicecount % dice_anim.length], 600, 300, null);
				if (type == 1)
				{
					Debugs.debug("type2" + type);
					// The second tumbling die is offset by six images from the first.
					canvas.drawBitmap(dice_anim[(dicecount + 6) % dice_anim.length], 700, 300, null);
				}
	
			}
			else if (dicecount > 5 && dicecount <12)
			{
				canvas.drawBitmap(dice[firstDie], 600, 300, null);
				
				if (type == 1)
				{
					canvas.drawBitmap(dice[secondDie], 700, 300, null);
					Debugs.debug("type3" + type);
				}
	
			}
	
			dicecount++;
	
			if (dicecount > num)
			{
				listener.rollOver(false);
	            dicecount = 0;
			}
		}
		catch(Exception e)
		{
			// A failure ends the roll at once, so the caller still receives rollOver.
			listener.rollOver(false);
			dicecount = 0;
			Debugs.debug("Exception in Roll");
		}
    }
    
    /**
     * This class passes false for needBreak in every callback it makes.
     */
    public interface OnAnimListener
	{
		public void wallOver(boolean needBreak);// 砌牌完毕之后通知
		public void handoutOver(boolean needBreak);// 手牌发牌完毕之后通知
		public void rollOver(boolean needBreak);// 执行完投骰子之后通知
		public void refreshMjFPoint(short point);// 发牌时通知当前摸牌位置
	}
    
}
