/*
 * Floating score popup. setScore stores the value and position and registers the object in
 * GlobalData.lm. mainProcess lifts it 3 pixels per frame for 10 frames and then deletes it.
 * paintProcess draws the score as 7-pixel digits cut from the ranking number image, with an
 * optional bonus label.
 */
package game.factor;

import com.nttdocomo.ui.Graphics;

import game.GlobalData;
import game.ImageConfig;
import game.util.ListFactor;

import gmode.appbase.core.GmodeGraphicsUtil;

public class ScoreFactor extends ListFactor {

	public static final int
		STATE_NON = 0,
		STATE_SCORE = 1;

	private int state = 0;
	private int x = 0;
	private int y = 0;
	private int animeCounter = 0;
	private int score = 0;
	private boolean bonusFlag = false;
	
	public void mainProcess(int key, int keyState) {
		if(state == STATE_SCORE){
			// Ten updates move it up 30 pixels; the eleventh deletes it.
			if(animeCounter == 10){
				setState(STATE_NON);
			}else{
				animeCounter++;
				y -= 3;
			}
		}
	}

	/**
	 * Digits are right-aligned ending at x+14; 350 draws 3, 5, 0 at x, x+7 and x+14, and only the
	 * last five digits of larger scores appear.
	 */
	public void paintProcess(Graphics g) {
		if(state == STATE_SCORE){
			if(10000 <= score){
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[ImageConfig.RANKING_NUMBER_1], x-14, y, 7 * (score/10000 % 10), 0, 7, 12);
			}
			if(1000 <= score){
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[ImageConfig.RANKING_NUMBER_1], x-7, y, 7 * (score/1000 % 10), 0, 7, 12);
			}
			if(100 <= score){
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[ImageConfig.RANKING_NUMBER_1], x, y, 7 * (score/100 % 10), 0, 7, 12);
			}
			if(10 <= score){
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[ImageConfig.RANKING_NUMBER_1], x+7, y , 7 * (score/10 % 10), 0, 7, 12);
			}
			GmodeGraphicsUtil.drawImage(g, GlobalData.image[ImageConfig.RANKING_NUMBER_1], x + 14, y, 7 * (score % 10), 0, 7, 12);
			
			if(bonusFlag){
				// Bonus label sits one digit row above, starting at the leftmost digit position.
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[ImageConfig.RANKING_NUMBER_1], x-14, y-12, 30, 13, 49, 11);
			}
		}
		
	}
	
	public void setState(int _state){
		state = _state;
		if(state == STATE_NON){
			setDelete();
		}else if(state == STATE_SCORE){
			setLevel(LIST_LEVEL_6, LIST_EXE);
			setLevel(250, LIST_PAINT);
			// Each entry into STATE_SCORE adds the object to the list again.
			GlobalData.lm.add(this);
		}
	}
	
	public int getState(){
		return state;
	}
	
	public void setScore(int _score, int _x, int _y, boolean _bonus){
		score = _score;
		x = _x;
		y = _y;
		animeCounter = 0;
		bonusFlag = _bonus;
		setState(STATE_SCORE);
	}
	
}
