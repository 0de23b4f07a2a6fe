/*
 * Shows a heal: a digit for the heal amount rises, then curves toward pixel 220,28 while two
 * effect sprites trail it, and once they catch up it adds to GlobalData.life one point per frame,
 * playing a sound each time, before deleting itself. setEffect starts it, and mainProcess then
 * runs a state machine whose setState resets the velocity and acceleration that the shared
 * movement code at the end of each frame applies. Positions x and y are in sixteenths of a pixel,
 * so drawing and the trail use x>>4.
 */
package game.factor;

import com.nttdocomo.ui.Graphics;

import game.GlobalData;
import game.ImageConfig;
import game.SoundConfig;

import gmode.appbase.core.GmodeGraphicsUtil;

/**
 *
 *  回復時の回復演出
 */
public class HealEffectFactor extends CharaBaseFactor{

    /** 停止状態   */
    public static final int STATE_NON = 0;
	/** 上へあがる */
    public static final int STATE_UP = 1;
	/** 飛行状態 */
    public static final int STATE_TARGET_GO = 2;
    /**
     * Motion is stopped here; it waits until both trail points equal the current pixel position,
     * then moves to STATE_HEAL.
     */
    public static final int STATE_TARGET_GO_2 = 3;
    /**
     * Adds one life point per frame and counts healNo down; at zero the effect deletes itself.
     */
    public static final int STATE_HEAL = 4;
    
    /** 状態   */
    private int state = STATE_NON;

    /** アニメーションカウンタ   */
    private int animeCounter = 0;

    /**
     * エフェクトのモーションデータ<br>
     * 0:画像のオフセットX<br>
     * 1:画像のオフセットY<br>
     * 2:画像のX位置<br>
     * 3:画像のY位置<br>
     * 4:画像の幅<br>
     * 5:画像の高さ<br>
     */

    private int[][] motion = {
        {-9, -10,159,98, 18,20},
	{-7, -7,179,101, 14,15},
	{-11, -8,195,98, 23,16},
    };

    /**  移動量  */
	private int xv=0,yv=0,xa=0,ya=0;

    /** 回復する数値 */
    private int healNo=0;

    /**
     * Number of trail points: slot 0 holds this frame's pixel position and slot 1 the previous
     * frame's, so the second sprite lags one frame behind.
     */
    final private static int EFFECT_SIZE=2;

    /** エフェクトの座標 */
    private int effect_x[] = new int[EFFECT_SIZE];
    private int effect_y[] = new int[EFFECT_SIZE];

    /** エフェクトアニメID */
    private int effect_anime[] = new int[EFFECT_SIZE];

    /**  遷移するフレーム */
    final private static int FRAME_RATE = 10;

    /**
     * {@inheritDoc}
     */
	@Override
    public void mainProcess(int key, int keyState) {
		
		// 上へ飛び上がる
		if(state==STATE_UP){
			
			// Rises for ten counted frames, counter 0 to 9, before the flight to the target
			// starts.
			if (animeCounter == FRAME_RATE) {
				// 目標位置に移動
				setState(STATE_TARGET_GO);
			}else{
				// アニメーション用途
				if (animeCounter % 3 == 2) {
					// With counter%3==2 this fires at counts 2, 5 and 8 and wakes the first
					// inactive (-1) slot; there are only two slots, so the sprites appear at
					// counts 2 and 5 and the call at 8 finds none.
					for (int i = 0; i < 2; ++i) {
						if (effect_anime[i] < 0) {
							effect_anime[i] = 0;
							break;
						}
					}
				}
			}
			// This runs after setState(STATE_TARGET_GO) has reset the counter to 0, so the flight
			// phase starts counting at 1 and snaps after nine more frames.
			animeCounter++;
		}
		else if(state==STATE_TARGET_GO){

			if (animeCounter == FRAME_RATE) {
                // Snapping is needed because the acceleration is an integer truncated by division
                // and is summed in steps, so the path only comes close to the target.
                setXY(targetX, targetY);
				setState(STATE_TARGET_GO_2);
			}
			else{
				animeCounter++;
			}
		}
		else if(state==STATE_TARGET_GO_2){
			
			boolean end_flag = false;
			for (int i = 0; i < 2; ++i) {	
				// Compared before this frame's trail update, so HEAL begins only once the lagging
				// slot also sits at the stopped position, two frames after the snap.
				if (effect_x[i] != (x >> 4)
				||  effect_y[i] != (y >> 4)) {
					end_flag = true;
				}
			}
			if (!end_flag) {
				setState(STATE_HEAL);
			}
		}
		else if(state==STATE_HEAL) {
            healNo--;

            // Life is incremented and then capped at 9, so this effect never raises it above 9.
            if (GlobalData.life < 100) {
                ++GlobalData.life;
                if (9 < GlobalData.life) {
                    GlobalData.life = 9;
                }
            }

            if (healNo == 0) {
                setState(STATE_NON);
            }
            // The sound plays on every heal frame, including the last one, after
            // setState(STATE_NON) has already marked the object for deletion.
            GlobalData.playSe(SoundConfig.JIN_LINE);
		}

    // 回復のアニメーション
		for (int i = 0; i < 2; ++i) {
			// Each active sprite steps through motion rows 0, 1, 2 and wraps to 0; slots at -1 are
			// neither advanced nor drawn.
			if (effect_anime[i] >= 0) {
        effect_anime[i]++;
        if (3 <= effect_anime[i]) {
          effect_anime[i] = 0;
        }
			}
		}

    // エフェクトの追従
    for (int i = EFFECT_SIZE - 1; i > 0; --i) {
      effect_x[i] = effect_x[i - 1];
      effect_y[i] = effect_y[i - 1];
    }

    effect_x[0] = (x >> 4);
    effect_y[0] = (y >> 4);

		// 移動量更新
		xv+=xa;
		yv+=ya;

		// 座標移動
		x+=xv;      
		y+=yv;
    }


    /**
     * {@inheritDoc}
     */
	@Override
    public void paintProcess(Graphics g) {
        if(state<=STATE_TARGET_GO){
            // Drawn only until the flight ends (states up to STATE_TARGET_GO); the source x of
            // 7*healNo picks a 7-pixel-wide cell, so a healNo of 3 reads the cell at x 21.
            GmodeGraphicsUtil.drawImage(g, GlobalData.image[ImageConfig.RANKING_NUMBER_2], (x>>4)-7, (y>>4)-6, 7*healNo, 0, 7, 12);
        }
		
		// エフェクトの処理
		for (int i = 0; i < 2; ++i) {
			if (effect_anime[i] >= 0) {
		        GmodeGraphicsUtil.drawImage(g, GlobalData.image[ImageConfig.EFFECT01_IMAGE],
						effect_x[i]+motion[effect_anime[i]][0],
						effect_y[i]+motion[effect_anime[i]][1],
						motion[effect_anime[i]][2],
						motion[effect_anime[i]][3],
						motion[effect_anime[i]][4],
						motion[effect_anime[i]][5]);
			}
		}
	}
	
	/**
	 * 状態設定
	 * @param _state 状態
	 */
    public void setState(int _state) {
        state=_state;
		
		if(state==STATE_NON){
			// 自身を消去
			setDelete();
		}
		else if(state==STATE_UP){
			xv=0;
			// Upward at 60 sixteenths, 3.75 pixels, per frame with no acceleration.
			yv=-FRAME_RATE*6;
			xa=0;
			ya=0;
			animeCounter = 0;	
      setLevel(LIST_LEVEL_6, LIST_EXE);
      setLevel(240, LIST_PAINT);
		}
		else if(state==STATE_TARGET_GO){

			// 目標位置の設定-2段階目
            targetX=220;
            targetY=28;
			
			animeCounter = 0;

			// 移動力のセット
            int ax=(targetX<<4)-x;
            int ay=(targetY<<4)-y;
			// Solves target = v*T + a*T*T/2 for a over T=10 frames; for example ay = -800 and yv =
			// -60 give (-800 + 600) * 2 / 100 = -4.
			xa = (ax-xv*FRAME_RATE)*2/(FRAME_RATE*FRAME_RATE);
			ya = (ay-yv*FRAME_RATE)*2/(FRAME_RATE*FRAME_RATE);
		}
		else if(state==STATE_TARGET_GO_2){
            // Stops all motion so the trail points can settle on the snapped position.
            xv=0;
			yv=0;
			xa=0;
			ya=0;
		}
    }
    
    /**
     * 状態取得
     * @return 状態
     */
    public int getState() {
        return state;
    }
	
	/**
	 * エフェクトのセット
	 * 
	 * @param _x X軸
	 * @param _y Y軸
	 * @param _healNo 治療の値
	 */
	public void setEffect(int _x, int _y, int _healNo) {

  	// 状態設定
    setState(STATE_UP);
		
		// 位置の設定
		setXY(_x,_y);
		
		healNo=_healNo;

		for (int i = 0; i < effect_anime.length; ++i) {
			// Marks both sprite slots inactive; a fresh int array holds 0, which would draw both
			// sprites from the first frame instead of waking them one by one while rising.
			effect_anime[i] = -1;
		}
	}
    
}
