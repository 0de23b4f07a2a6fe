/*
 * Models one puzzle cell that can hold a PuchiFactor, using the integer puchiFlag as its state.
 * mainProcess advances frame counters for flags 0, 5, 7/8 and 10. paintProcess uses the same flag
 * to pick a region of GlobalData.image_puthi, unless a colorId overrides it with a solid block.
 * setPuchiFlag applies the side effects of entering a state. For flags 1 and 9 it releases the
 * held PuchiFactor into the shared GlobalData.pf slots or display list and adds combo-scaled
 * score. setKariCounter and YakuFireFactor drive the cell into its later states.
 */
package game.factor;

import com.nttdocomo.ui.Graphics;

import game.GlobalData;
import game.ImageConfig;
import game.SoundConfig;
import game.StringConfig;

import gmode.appbase.core.GmodeGraphicsUtil;

public class MondaiPuchiFactor extends CharaBaseFactor {

	private int state = 0;
	private int type = 0;
	/**
	 * Grid column and row of the cell; YakuFireFactor reads them back to index
	 * GlobalData.nowQuizData[mf_y][mf_x].
	 */
	private int mf_x = 0;
	private int mf_y = 0;
	private int colorId = -1;
	/**
	 * Negative values paint nothing and stop all per-frame work; 5 turns itself into -1.
	 */
	public int puchiFlag = 0;
	public int animeCounter = 0;
	private int waitTime = 0;
	private int animeId = 0;
	private int kariFlag = 0;
	private PuchiFactor pf = null;
	private int gomuOption_imageId = 0;
	
	public MondaiPuchiFactor(){
		setLevel(0, LIST_PAINT);
		
	}
	
	/**
	 * type picks the pixel size (20, 13 or 10 square) and is also the row index into m_tubu and
	 * m_toge, so it should stay 0..2.
	 */
	public void init(int _type, int _mf_x, int _mf_y){
		type = _type;
		mf_x = _mf_x;
		mf_y = _mf_y;
		pf = null;
		if(type == 0){
			w = 20;
			h = 20;
			gomuOption_imageId = ImageConfig.GOMU_OPTION_L_IMAGE;
		}else if(type == 1){
			w = 13;
			h = 13;
			gomuOption_imageId = ImageConfig.GOMU_OPTION_M_IMAGE;
		}else{
			w = 10;
			h = 10;
			gomuOption_imageId = ImageConfig.GOMU_OPTION_M_IMAGE;
		}
		setLevel(0, LIST_PAINT);
		setLevel(LIST_LEVEL_2, LIST_EXE);
	}

	public void mainProcess(int key, int keyState) {
		
		// Counts down the animation started by setAnime, then falls back to the still frame by
		// clearing animeId.
		if(puchiFlag == 0){
			if(0 < animeCounter){
				animeCounter--;
			}else{
					animeId = 0;
			}
		}else if(puchiFlag == 5){
			// setPuchiFlag(5) zeroes the counter, so the cell shows the flag-5 frame on two update
			// steps (counter 0, then 1) before going to -1.
			if(animeCounter == 1){
				puchiFlag = -1;
			}
			animeCounter++;
		}else if(puchiFlag == 7 || puchiFlag == 8){
			// Counts down from the value given to setKariCounter; at 2 a bomb effect is spawned at
			// the cell centre, at 0 a line is spoken (only if no speech bubble is showing) and the
			// cell moves to flag 10.
			if(animeCounter == 0){
				if(GlobalData.sayFlag == 0){
					if(kariFlag == 1){
						GlobalData.setSay(GlobalData.str[StringConfig.STRING_LINE_Y_COMP], FukidashiFactor.STATE_DRAW_TIME, 2000);
						GlobalData.hf.setState(HinaFactor.STATE_JOY_1);
					}else if(kariFlag == 2){
						GlobalData.setSay(GlobalData.str[StringConfig.STRING_LINE_X_COMP], FukidashiFactor.STATE_DRAW_TIME, 2000);
						GlobalData.hf.setState(HinaFactor.STATE_JOY_1);
					}
				}
				GlobalData.playSe(SoundConfig.JIN_LINE);
				setPuchiFlag(10);
			}else{
				if(animeCounter == 2){
					BombEffectFactor bf = GlobalData.getBombEffectFactor();
					bf.setBomb(type, getX() + getWidth()/2, getY() + getHeight()/2);
					GlobalData.lm.add(bf);
				}
				animeCounter--;
			}
		}else if(puchiFlag == 10){
			// Flag 10 counts 0 to 5 and then stops; at 3 the paint level drops back to 0.
			if(animeCounter < 5){
				animeCounter++;
				if(animeCounter == 3){
					setLevel(0, LIST_PAINT);
				}
			}
		}
	}

	public void paintProcess(Graphics g) {
		
		if(colorId>=0){
			GmodeGraphicsUtil.setColor(g, GlobalData.dotColor[colorId][0], GlobalData.dotColor[colorId][1], GlobalData.dotColor[colorId][2]);
			// x and y carry four fractional bits, so x = 320 draws at pixel 20.
			g.fillRect(x >> 4, y >> 4, w, h);
		}else{
			if(puchiFlag >= 0){
				if(puchiFlag == 0){
					if(animeId == 0){
						GmodeGraphicsUtil.drawImage(g, GlobalData.image_puthi, x >> 4, y >> 4, 0, 0, w, h);
					}else if(animeId == 1){
						// animeCounter runs from 6 down: 6-5 show the w*4 column, 4-3 the w*3
						// column, 2-0 the base frame.
						if(animeCounter <= 2){
							GmodeGraphicsUtil.drawImage(g, GlobalData.image_puthi, x >> 4, y >> 4, 0, 0, w, h);
						}else if(animeCounter <= 4){
							GmodeGraphicsUtil.drawImage(g, GlobalData.image_puthi, x >> 4, y >> 4, w*3, 0, w, h);
						}else if(animeCounter <= 6){
							GmodeGraphicsUtil.drawImage(g, GlobalData.image_puthi, x >> 4, y >> 4, w*4, 0, w, h);
						}
					}else if(animeId == 2){
						// Frames alternate every 10 ticks: counter 35 gives 3, odd, so the w*6
						// column; 25 gives 2, so the w*5 column.
						if((animeCounter/10)%2 == 0){
							GmodeGraphicsUtil.drawImage(g, GlobalData.image_puthi, x >> 4, y >> 4, w*5, 0, w, h);
						}else{
							GmodeGraphicsUtil.drawImage(g, GlobalData.image_puthi, x >> 4, y >> 4, w*6, 0, w, h);
						}
					}
				}else if(puchiFlag == 1 || puchiFlag == 9){
					GmodeGraphicsUtil.drawImage(g, GlobalData.image_puthi, x >> 4, y >> 4, w*2, 0, w, h);
				}else if(puchiFlag == 2){
					GmodeGraphicsUtil.drawImage(g, GlobalData.image_puthi, x >> 4, y >> 4, w*3, h, w, h);
				}else if(puchiFlag == 3){
					// The m_toge row for this type gives two offsets added to the pixel position,
					// then the four remaining drawImage arguments.
					GmodeGraphicsUtil.drawImage(g, GlobalData.image_puthi, (x >> 4) + m_toge[type][0], (y >> 4) + + m_toge[type][1], m_toge[type][2], m_toge[type][3], m_toge[type][4], m_toge[type][5]);
				}else if(puchiFlag == 4){
					GmodeGraphicsUtil.drawImage(g, GlobalData.image_puthi, x >> 4, y >> 4, w*2, h, w, h);
				}else if(puchiFlag == 5 || puchiFlag == 11){
					GmodeGraphicsUtil.drawImage(g, GlobalData.image_puthi, (x >> 4) + m_tubu[type][0], (y >> 4) + + m_tubu[type][1], m_tubu[type][2], m_tubu[type][3], m_tubu[type][4], m_tubu[type][5]);
				}else if(puchiFlag == 6){
					GmodeGraphicsUtil.drawImage(g, GlobalData.image_puthi, x >> 4, y >> 4, w*1, 0, w, h);
				}else if(puchiFlag == 7){
					GmodeGraphicsUtil.drawImage(g, GlobalData.image_puthi, x >> 4, y >> 4, 0, 0, w, h);
				}else if(puchiFlag == 8){
					GmodeGraphicsUtil.drawImage(g, GlobalData.image_puthi, x >> 4, y >> 4, w*2, h, w, h);
				}else if(puchiFlag == 10){
					GmodeGraphicsUtil.drawImage(g, GlobalData.image_puthi, x >> 4, y >> 4, w*4, h, w, h);
				}
			}
		}
	}
	
	public int getPuchiFlag(){
		return puchiFlag;
	}

	public void setPuchiFlag(int _flag){
		puchiFlag = _flag;
		animeId = 0;
		if(puchiFlag >= 0){
			// Needs a held PuchiFactor in pf. It takes the first empty or STATE_NON slot in
			// GlobalData.pf. If every slot is busy, it evicts a slot of the type with the fewest
			// live members.
			if(puchiFlag == 1){
				GlobalData.playSe2(SoundConfig.PCM_PUCHI_1 + GlobalData.puchiSoundId);
				int id = -1;
				for(int i=0; i<GlobalData.pf.length; i++){
					if(GlobalData.pf[i] == null || GlobalData.pf[i].getState() == PuchiFactor.STATE_NON){
						id = i;
						break;
					}
				}
				if(id < 0){
					int[] size = new int[3];
					for(int i=0; i<GlobalData.pf.length; i++){
						// getType() must be 0..2 to fit size; this loop only runs when no slot is
						// null.
						size[GlobalData.pf[i].getType()]++;
					}
					int type = 0;
					for(int i=1; i<size.length; i++){
						// Picks the smallest non-zero count, e.g. counts {2,0,1}: type 1 is
						// skipped as empty and type 2 wins with 1 < 2.
						if(size[type] == 0){
							type = i;
						}else{
							if(size[i] != 0 && size[i] < size[type]){
								type = i;
							}
						}
					}
					for(int i=0; i<GlobalData.pf.length; i++){
						if(GlobalData.pf[i].getType() == type){
							GlobalData.pf[i].setEscape(PuchiFactor.STATE_GO_HOME, GlobalData.gf.getX(), GlobalData.gf.getY());
							id = i;
							break;
						}
					}
				}
				GlobalData.pf[id] = pf;
				GlobalData.pf[id].setIndex(id);
				pf.setXY2(x + getWidth2()/2, y + getHeight2()/2);
				GlobalData.pf[id].setState(PuchiFactor.STATE_JUMP_OUT);
				GlobalData.lm.add(GlobalData.pf[id]);
				setLevel(0, LIST_PAINT);
				// Score is 50 times the current combo; result_puchi[7] keeps the best
				// combo-minus-one and [8] counts releases made mid-combo, both before the combo is
				// incremented.
				GlobalData.setScoreObject(50*GlobalData.combCounter, getX(), getY() - h, false);
				GlobalData.clearScore += 50*GlobalData.combCounter;
				if(GlobalData.result_puchi[7] < GlobalData.combCounter-1){
					GlobalData.result_puchi[7] = GlobalData.combCounter-1;
				}
				if(1 < GlobalData.combCounter){
					GlobalData.result_puchi[8]++;
				}
				GlobalData.combCounter++;

			}else if(puchiFlag == 2){
				setLevel(0, LIST_PAINT);
			}else if(puchiFlag == 3){
				setLevel(1, LIST_PAINT);
				GlobalData.lm3.setDrawSort();
			}else if(puchiFlag == 4){
				if(pf != null){
					pf.setState(PuchiFactor.STATE_NON);
				}
			}else if(puchiFlag == 5){
				animeCounter = 0;
				if(this.type == 2){
					// Paint level sorts by a point below the top edge: y = 320, h = 20, type 0
					// gives 20 + 10 + 1 = 31.
					setLevel((y >> 4) + h/3 + 1, LIST_PAINT);
				}else{
					setLevel((y >> 4) + h/2 + 1, LIST_PAINT);
				}
			}else if(puchiFlag == 6){
			}else if(puchiFlag == 9){
				pf.setXY2(x + getWidth2()/2, y + getHeight2()/2);
				pf.setState(PuchiFactor.STATE_JUMP_OUT_2);
				GlobalData.lm.add(pf);
				setLevel(0, LIST_PAINT);
				pf = null;
				GlobalData.setScoreObject(GlobalData.onePuchiScore*GlobalData.combCounter, getX(), getY() - h, false);
				GlobalData.result_puchi[6]++;
				GlobalData.clearScore += GlobalData.onePuchiScore*GlobalData.combCounter;
				// Assigned directly, not through setPuchiFlag, so the flag-1 slot search, sound
				// and score do not run again; the cell just paints as released.
				puchiFlag = 1;
			}else if(puchiFlag == 10){
				animeCounter = 0;
			}
		}
	}
	
	public void setAnime(int _id){
		animeId = _id;
		if(animeId == 1){
			animeCounter = 6;
		}else if(animeId == 2){
			// Long wobble of 30 plus a random extra, which paintProcess splits into 10-tick
			// halves.
			animeCounter = 30 + GlobalData.random(100);
		}
	}
	
	/**
	 * _flag 0 shows the face for a given time and counter, 1 uses the second face state; nothing
	 * happens without a held PuchiFactor.
	 */
	public void setPuchiSeeFace(int _flag, int _time, int _counter){
		if(pf != null){
			if(_flag == 0){
				pf.setFaceTime(_time);
				pf.setFaceCounter(_counter);
				pf.setState(PuchiFactor.STATE_SEE_FACE);
				GlobalData.lm.add(pf);
			}else if(_flag == 1){
				pf.setState(PuchiFactor.STATE_SEE_FACE_2);
				GlobalData.lm.add(pf);
			}
		}
	}

	/**
	 * The counter is set before setPuchiFlag because flags 7 and 8 leave animeCounter alone;
	 * kariFlag is only read when the countdown reaches 0. A cell already in flag 4 goes to 8, any
	 * other to 7.
	 */
	public void setKariCounter(int _counter, int _flag){
		animeCounter = _counter;
	 	if(puchiFlag == 4){
	 		setPuchiFlag(8);
	 	}else{
	 		setPuchiFlag(7);
	 	}
		kariFlag = _flag;
	}
	
	public void setColorId(int _colorId){
		colorId = _colorId;
	}
	
	public int getColorId(){
		return colorId;
	}

	public void setPuchiFactor(PuchiFactor _pf){
		pf = _pf;
		if(pf != null){
			// Links back so the PuchiFactor knows which cell holds it.
			pf.setTarget(this);
		}
	}
	
	public PuchiFactor getPuchiFactor(){
		return pf;
	}
	
	public int getMondaiX(){
		return mf_x;
	}
	
	public int getMondaiY(){
		return mf_y;
	}
	
	
	/**
	 * Rows per type: x offset, y offset, then the source region for the flag-5/11 frame.
	 */
	private static int[][] m_tubu = {
		{-7, 0, 100, 20, 35, 20},
		{-4, 0, 65, 13, 24, 15},
		{-4, 0, 50, 10, 18, 10},
	};
	
	private static int[][] m_toge = {
		{-4, -5, 0, 20, 28, 25},
		{-2, -4, 0, 13, 18, 17},
		{-2, -2, 0, 10, 13, 12},
	};

	private static int[][][] mo_option = {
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

}
