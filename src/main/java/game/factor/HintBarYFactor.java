/*
 * Draws the vertical clue bar for the column at GlobalData.cursorX, laid out like the horizontal
 * bar but stacked downward, and times the dance of the puchi characters in GlobalData.pf. When
 * GlobalData.puchiPosFlag is 1 and the column's clue count changes, dancing puchis are set back to
 * normal and a 3000-unit wait is armed; after it elapses and no active puchi is in another
 * animation, every puchi is told to dance. getPuchiX and getPuchiY give spawn positions from the
 * puchiXY offsets, packed closer for longer columns.
 */
package game.factor;

import com.nttdocomo.ui.Graphics;

import game.GlobalData;
import game.ImageConfig;
import game.util.ListFactor;

import gmode.appbase.core.GmodeGraphicsUtil;

/**
 * 
 *  パズル選択時の数値表示
 */
public class HintBarYFactor extends ListFactor{

		// 縦軸パズル評価表
		public int[][] hintY = new int[20][11];
		public int[] hintY_Size = new int[20];

		// 縦軸答え一致枚数表
		public int[][] hintY_c = new int[20][11];
		public int[] hintY_c_2 = new int[20];

		/** ずらすサイズ */
		private final static int TEMP=22;

		/**	ぷちの初期配置   */
		private int[][] puchiXY = {
			{0,0},
			{7,-TEMP},
			{-7,-TEMP},
			{7,-TEMP*2},
			{-7,-TEMP*2},
			{7,-TEMP*3},
			{-7,-TEMP*3},
			{7,-TEMP*4},
			{-7,-TEMP*4},
		};
		
		
		/**
		 * Remaining time before the dance may start, counted down by getWaitTime.
		 */
		private long waitTime=0;
		
		/**
		 * Clue count of the column last seen; starting at 0 means a column with no clues triggers
		 * no change.
		 */
		private int sizeY=0;
		
		/**
		 * 1 while a dance is pending, cleared once all puchis have been told to dance.
		 */
		private int danceFlag=0;
		
    /**
     * {@inheritDoc}
     */
    public void init() {
		
		// ダンスフラグの初期化
		danceFlag=0;

		// 表示優先順位の設定
		setLevel(230, LIST_PAINT);
		setLevel(LIST_LEVEL_5, LIST_EXE);
		GlobalData.lm.add(this);

	}

    /**
     * {@inheritDoc}
     */
	@Override
    public void mainProcess(int key, int keyState) {
		
		if(GlobalData.puchiPosFlag==1){
			
			// サイズが変化した場合
			if(sizeY!=hintY_Size[GlobalData.cursorX]){
				sizeY=hintY_Size[GlobalData.cursorX];
				
				// ダンスを可能にする
				danceFlag=1;
				setWaitTime(3000);
				// 踊っているぷちを停止する
				for(int i=0;i<GlobalData.pf.length;i++){
					// Only existing puchis not in STATE_NON are checked, and only dancing ones are
					// reset.
					if(GlobalData.pf[i]!=null&&GlobalData.pf[i].getState()!=PuchiFactor.STATE_NON){
						if(GlobalData.pf[i].getAnimeId()==PuchiFactor.ANIME_ID_DANCE){
							GlobalData.pf[i].setAnimeId(PuchiFactor.ANIME_ID_NORMAL,0);
						}
					}
				}
			}

			
			// ダンスフラグ
			if(danceFlag!=0){
				
				// タイミングを達成した
				if(getWaitTime()==true){
					
					// まだ踊っているぷちがいないかチェックする
					boolean danceCheckFlag=true;
					for(int i=0;i<GlobalData.pf.length;i++){
						// Any active puchi still in some other animation postpones the start.
						if(GlobalData.pf[i]!=null&&GlobalData.pf[i].getState()!=PuchiFactor.STATE_NON&&GlobalData.pf[i].getAnimeId()!=PuchiFactor.ANIME_ID_NORMAL){
							danceCheckFlag=false;
							break;
						}
					}
					// 問題無い場合は全部ぷちを踊らせ始める
					if(danceCheckFlag==true){
						for(int i=0;i<GlobalData.pf.length;i++){
							if(GlobalData.pf[i]!=null){
								// Unlike the checks above, this also sets puchis in STATE_NON to
								// dance.
								GlobalData.pf[i].setAnimeId(PuchiFactor.ANIME_ID_DANCE,0);
							}
						}
						// 踊りフラグを停止
						danceFlag=0;
					}else{
						// The wait is already used up, so the check repeats every following frame
						// until all active puchis are normal.
						return;
					}
				}
			}
		}
	}

    /**
     * {@inheritDoc}
     */
	@Override
    public void paintProcess(Graphics g) {
		
		// Frame variant: source x 28 instead of 0 when hintY_c_2 holds 0 for this column.
		int x=0;
		// 枠の色変更フラグ
		if(hintY_c_2[GlobalData.cursorX]==0){x=28;}
		
		// 調整用にサイズ化
		int start=28;
		
		// 最初
		GmodeGraphicsUtil.drawImage(g, GlobalData.image_bgPart, 0, start, x, 28, 28, 8);
		start+=8;
		// 間
		for(int i=0;i<hintY_Size[GlobalData.cursorX];i++){
			GmodeGraphicsUtil.drawImage(g, GlobalData.image_bgPart, 0, start, x, 36, 28, 20);
			start+=21-hintY_Size[GlobalData.cursorX];
		}
		// 最後
		GmodeGraphicsUtil.drawImage(g, GlobalData.image_bgPart, 0, start, x, 56, 28, 16);
		
		start=28;
		
		// 最初の枠の分進める
		start+=8;

		int y=0;
		
		for(int i=0;i<hintY_Size[GlobalData.cursorX];i++){
			
			// Xの調整
			if(GlobalData.animeCount/8%2==i%2){
				// The 1-pixel nudge moves the digits and marker horizontally.
				y=-1;
			}
			else{
				y=0;
			}
			
			// 数字表示
			if(10<=hintY[GlobalData.cursorX][i]){
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[ImageConfig.HINT_02_IMAGE], 0+2+y, start, 12*(hintY[GlobalData.cursorX][i]/10), 0, 12, 17);
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[ImageConfig.HINT_02_IMAGE], 0+12+y, start, 12*(hintY[GlobalData.cursorX][i]%10), 0, 12, 17);
			}else{
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[ImageConfig.HINT_01_IMAGE], 0+7+y, start, 14*hintY[GlobalData.cursorX][i], 0, 14, 17);
			}
			
			// 答えと一致している
			if(hintY_c[GlobalData.cursorX][i]==0){
				GmodeGraphicsUtil.drawImage(g, GlobalData.image_counterFrame, 0+8+y, start, 72, 40, 16, 15);
			}
			
			start+=21-hintY_Size[GlobalData.cursorX];
			
		}
    	
	}
	
	/**
	 * ぷちを生成するX座標
	 */
	public int getPuchiX(int _index){
		
		int x=0;
		
		if(x==0){
			// x is always 0 here, so the base is always 16 and the result is 9, 16 or 23 depending
			// on the table entry.
			x=16;
		}
		
    	return x+puchiXY[_index][0];
	}

	/**
	 * ぷちを生成するY座標
	 */
	public int getPuchiY(int _index){
		
		int y=0;
		
		if(y==0){
			
			// 枠
			if(hintY_Size[GlobalData.cursorX]<=1){
				// With 0 or 1 clues the full offset is used, placing puchis up to 88 pixels above
				// 175 plus the size; this branch also keeps the division below from dividing by 0.
				y=175+hintY_Size[GlobalData.cursorX]+puchiXY[_index][1];
			}else{
				y=175+hintY_Size[GlobalData.cursorX];

				// 各縦軸リストのサイズを考慮する。
				// サイズが小さいほど値を大きく取るようにする
				y+=puchiXY[_index][1]/hintY_Size[GlobalData.cursorX]+puchiXY[_index][1]/(hintY_Size[GlobalData.cursorX]+1);
			}
		}
		
    	return y;
	}
	
	public boolean getWaitTime(){

		// Each call spends the time elapsed since the previous frame, so calling it twice in a
		// frame counts that time twice; the wait keeps falling below 0 afterwards.
		waitTime-=GlobalData.nowTime-GlobalData.beforTime;
		
		if(waitTime<=0){
			return true;
		}else{
			return false;
		}
	}
	
	public void setWaitTime(long _time){
		waitTime=_time;
	}
}
