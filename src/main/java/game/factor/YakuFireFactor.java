/*
 * Plays a fire attack on one MondaiPuchiFactor. setTarget centres the effect on the cell and
 * starts a delay in STATE_ATTACK_0. STATE_ATTACK_1 then runs a timeline of about nine frames. On
 * frame 3 the attack either releases the cell's held PuchiFactor, starts GlobalData.mp2's flag-5
 * frame, reports the clear to GlobalData.gameSub and switches to STATE_ATTACK_2, or, on an empty
 * quiz cell, sends the cell to flag 10. STATE_ATTACK_2 adds an overlay on frames 7 and 8, and the
 * effect deletes itself on frame 9.
 */
package game.factor;

import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Image;

import game.GlobalData;
import game.ImageConfig;
import game.SoundConfig;
import game.util.ListFactor;

import gmode.appbase.core.GmodeGraphicsUtil;

public class YakuFireFactor extends ListFactor {

	public static final int
		STATE_NON = 0,
		STATE_ATTACK_0 = 1,
		STATE_ATTACK_1 = 2,
		STATE_ATTACK_2 = 3;

	private int state = 0;
	private int size = 0;
	private int x = 0;
	private int y = 0;
	private int animeCounter = 0;
	MondaiPuchiFactor mf = null;
	private int imageId = 0;
	private int gomuOption_imageId = -1;
	private Image puchi_image = null;
	private boolean soundFlag = false;

	/**
	 * size is the second index into mo and mo_option, so only 0..2 select images and offsets; call
	 * before painting.
	 */
	public void init(int _size){
		size = _size;
		if(size == 0){
			imageId = ImageConfig.YAKU_SPECIAL;
			gomuOption_imageId = ImageConfig.GOMU_OPTION_L_IMAGE;
		}else if(size == 1){
			imageId = ImageConfig.YAKU_SPECIAL_M;
			gomuOption_imageId = ImageConfig.GOMU_OPTION_M_IMAGE;
		}else if(size == 2){
			imageId = ImageConfig.YAKU_SPECIAL_S;
			gomuOption_imageId = ImageConfig.GOMU_OPTION_M_IMAGE;
		}
	}
	
	public void mainProcess(int key, int keyState) {
		// Counts the delay from setTarget down to 0; entering STATE_ATTACK_1 restarts the counter
		// at 0.
		if(state == STATE_ATTACK_0){
			if(animeCounter == 0){
				setState(STATE_ATTACK_1);
			}else{
				animeCounter--;
			}
		}else if(STATE_ATTACK_1 <= state){
			// Checks run before the increment, so sound fires on the first step after the delay,
			// the hit on the fourth and deletion on the tenth.
			if(animeCounter == 1){
				if(soundFlag){
					GlobalData.playSe(SoundConfig.PCM_FIRE);
				}
			}else if(animeCounter == 3){
				PuchiFactor pf = mf.getPuchiFactor();
				// A cell in flag 8 has already had its PuchiFactor cleared, so it is not released
				// here.
				if(pf != null && mf.getPuchiFlag() != 8){
					GlobalData.playSe2(SoundConfig.PCM_PUCHI_1 + GlobalData.puchiSoundId);
					mf.setPuchiFlag(9);
					GlobalData.mp2.setXY(mf.getX(), mf.getY());
					GlobalData.mp2.setPuchiFlag(5);
					
					GlobalData.gameSub.oneMondaiClear(mf.getMondaiX(), mf.getMondaiY());
					
					// Changing to STATE_ATTACK_2 keeps animeCounter, so the same timeline
					// continues.
					setState(STATE_ATTACK_2);
					
				}else{
					if(GlobalData.nowQuizData[mf.getMondaiY()][mf.getMondaiX()] == 0){
						mf.setPuchiFlag(10);
					}
				}
			}else if(animeCounter == 9){
				setState(STATE_NON);
			}
			animeCounter++;
		}
	}

	/**
	 * Indexed [motion frame][size]; the first two values offset from the centre, the rest go to
	 * drawImage.
	 */
	private int[][][] mo = {
			{
				{-8, -22, 0, 48, 16, 32},
				{-6, -15, 3, 42, 12, 22},
				{-4, -8, 0, 36, 8, 12},
			},
			{
				{-11, -22, 16, 48, 22, 32},
				{-6, -15, 18, 42, 13, 22},
				{-6, -10, 10, 30, 12, 18},
			},
			{
				{-11, -22, 40, 48, 22, 32},
				{-7, -15, 33, 42, 14, 22},
				{-7, -14, 25, 28, 13, 20},
			},
		};
	
	private int[][][] mo_option = {
		{
			{-25, -25, 33, 0, 49, 51},
			{-19, -20, 26, 0, 39, 40},
			{-19, -20, 26, 0, 39, 40},
		},
		{
			{-29, -27, 82, 0, 58, 55},
			{-26, -25, 65, 0, 52, 51},
			{-26, -25, 65, 0, 52, 51},		
		},
	};

	public void paintProcess(Graphics g) {
		
		// Frames 1 to 8 play motions 0,1,2,1,2,1,2,0 for a flicker.
		if(STATE_ATTACK_1 <= state){
			if(animeCounter == 1){
				drawMotion(g, 0);
			}else if(animeCounter == 2){
				drawMotion(g, 1);
			}else if(animeCounter == 3){
				drawMotion(g, 2);
			}else if(animeCounter == 4){
				drawMotion(g, 1);
			}else if(animeCounter == 5){
				drawMotion(g, 2);
			}
			else if(animeCounter == 6){
				drawMotion(g, 1);
			}
			else if(animeCounter == 7){
				drawMotion(g, 2);
			}
			else if(animeCounter == 8){
				drawMotion(g, 0);
			}
			
			if(state == STATE_ATTACK_2){
				if(animeCounter == 7){
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[gomuOption_imageId], x + mo_option[0][size][0], y + mo_option[0][size][1], mo_option[0][size][2], mo_option[0][size][3], mo_option[0][size][4], mo_option[0][size][5]);
				}else if(animeCounter == 8){
					GmodeGraphicsUtil.drawImage(g, GlobalData.image[gomuOption_imageId], x + mo_option[1][size][0], y + mo_option[1][size][1], mo_option[1][size][2], mo_option[1][size][3], mo_option[1][size][4], mo_option[1][size][5]);
				}
			}
	
	
		}
		
	}
	
	public void setState(int _state){
		state = _state;
		if(state == STATE_NON){
			setDelete();
		}else if(state == STATE_ATTACK_0){
			PuchiFactor pf = mf.getPuchiFactor();
			if(pf != null){
				if(pf.getType() == 0){
					// The image follows the held PuchiFactor's type and is null when the cell
					// holds none.
					puchi_image = GlobalData.image_puttin_blue;
				}else if(pf.getType() == 1){
					puchi_image = GlobalData.image_puttin_red;
				}else if(pf.getType() == 2){
					puchi_image = GlobalData.image_puttin_yellow;
				}
			}else{
				puchi_image = null;
			}
			setLevel(LIST_LEVEL_6, LIST_EXE);
			// Paint order uses the centre y of the target.
			setLevel(y, LIST_PAINT);
		}else if(state == STATE_ATTACK_1){
			animeCounter = 0;
		}
	}
	
	public int getState(){
		return state;
	}
	
	/**
	 * _mf must be non-null; the centre is taken from its current position and size.
	 */
	public void setTarget(MondaiPuchiFactor _mf, int _counter, boolean _soundFlag){
		soundFlag = _soundFlag;
		mf = _mf;
		x = mf.getX() + mf.getWidth()/2;
		y = mf.getY() + mf.getHeight()/2;
		animeCounter = _counter;
		setState(STATE_ATTACK_0);
	}
	
	public void drawMotion(Graphics g, int _id){
		GmodeGraphicsUtil.drawImage(g, GlobalData.image[imageId], x + mo[_id][size][0], y + mo[_id][size][1], mo[_id][size][2], mo[_id][size][3], mo[_id][size][4], mo[_id][size][5]);
	}

}
