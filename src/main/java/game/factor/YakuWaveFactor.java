/*
 * Sends a horizontal wave along one row of the puzzle, popping up to a given number of cells in
 * turn and showing a short burst where each one pops. setTarget fixes the start cell, direction
 * and count, then STATE_ATTACK_0 waits out a delay before STATE_ATTACK_1 starts the sound and
 * moves x by xv each frame. Each time the front nears the current cell, that cell is handled,
 * targetSize drops and mf steps to the next column through GlobalData.mp. The object deletes
 * itself when the count hits zero or x leaves 0 to 240.
 */
package game.factor;

import com.nttdocomo.ui.Graphics;

import game.GlobalData;
import game.ImageConfig;
import game.SoundConfig;
import game.util.ListFactor;

import gmode.appbase.core.GmodeGraphicsUtil;

public class YakuWaveFactor  extends ListFactor {
		  
		/** 状態定数　何もしない */
	public static final int STATE_NON = 0;
	
		/** 状態定数　普通の攻撃 */
	public static final int STATE_ATTACK_0 = 1;
		/** 状態定数　ヒット確定の攻撃 */
	public static final int STATE_ATTACK_1 = 2;
		/** 状態定数 */
	public static final int STATE_ATTACK_2 = 3;
	
		/** ローカル状態 */
	private int state = STATE_NON;	

	private int size = 0;

    private int x=0;                    // Xﾎﾟｼﾞｼｮﾝ
    private int y=0;                    // Yﾎﾟｼﾞｼｮﾝ


    private int xv=10;


    /**
     * Counts the start delay down in STATE_ATTACK_0; in STATE_ATTACK_1 it cycles 0 to 6 to pick
     * one of the seven anime rows.
     */
    private int animeCounter =0;
    
    MondaiPuchiFactor mf=null;
    
    private int targetSize=0;
    
    private boolean flipFlag=false;

        /** ローカル状態　イメージID*/
	private int imageId = 0;

	    /** ローカル状態　イメージID*/
	private int gomuOption_imageId = -1;

		/** ローカル状態　ボムフラグ */
	private int[] bom_counter = new int[3];
		/** ローカル状態　ボムX座標 */
	private int[] bom_x= new int[3];
		/** ローカル状態　ボムY座標 */
    private int[] bom_y= new int[3];


    
		/** イメージデータ */
	private int[][][] effectData = 
	{
			{ //geen
				{ 0,	-8, 0 , 0, 49, 16  },
				{ 0,	-16, 0 , 0, 36, 16  },
				{ 0,	-8, 0 , 0, 32, 8  }
			},
			{ //red
				{ 0,	-22,   0 , 16, 64, 32  },
				{ 0,	-24, 0 , 16, 49, 24  },
				{ 0,	-16 , 0 , 8, 40, 16  }
			}
	};
	
	/**
	 * Burst images from gomuOption_imageId, two frames by three sizes, laid out like effectData:
	 * two offsets, then four drawImage values.
	 */
	private int[][][] optionDataField = 
	{
			{ //greenOption
				{ -25    , -25    ,  33 ,   0, 49,  51 },
				{ -19    , -20    ,  26 ,   0, 39,  40 },
				{ -19    , -20    ,  26 ,   0, 39,  40 }
			},
			{ //greenOption
				{ -29    , -27    ,  82 ,   0, 58,  55 },
				{ -26    , -25    ,  65 ,   0, 52,  51 },
				{ -26    , -25    ,  65 ,   0, 52,  51 }
			}
	};
	

	    /** アニメデータ　{イメージ番号, X補正, Y補正} */
	    private int[][][] anime = 
	    {
	    		{ {0,0,0} },
	    		{ {1,0,0} },
	    		{ {1,0,-4},{0,2,0} },
	    		{ {1,2,-6},{0,0,-2} },
	    		{ {1,0,-2},{0,2,-2} },
	    		{ {1,0,-2}},
	    		{ {0,0,-2}}
	    };
	
	  /**
	  * コンストラクタ
	  */
	 public YakuWaveFactor()
     {
       
     }
	  
	public void init(int _size)
	{
		size = _size;
		
		// size also picks the rows of effectData and optionDataField, so only 0, 1 and 2 are
		// valid.
		if(size == 0)
		{
			imageId = ImageConfig.YAKU_SPECIAL;
			gomuOption_imageId = ImageConfig.GOMU_OPTION_L_IMAGE;
		}
		else if(size == 1)
		{
			imageId = ImageConfig.YAKU_SPECIAL_M;
			gomuOption_imageId = ImageConfig.GOMU_OPTION_M_IMAGE;
		}
		else if(size == 2)
		{
			imageId = ImageConfig.YAKU_SPECIAL_S;
			gomuOption_imageId = ImageConfig.GOMU_OPTION_M_IMAGE;
		}
	}
	  	  
	 public void mainProcess(int key,int keyState)	
	{
		if(state == STATE_ATTACK_0)
		{
			if(animeCounter == 0)
			{
				setState(STATE_ATTACK_1);
				GlobalData.playSe(SoundConfig.PCM_WAVE);
			}
			else
			{
				animeCounter--;
			}
		}
		else if(STATE_ATTACK_1 == state )
		{
		
			// Leaving the screen ends the wave even if targetSize is not zero; the rest of this
			// frame still runs.
			if(flipFlag)
			{
				x-=xv;
				if(x< 0){
					setState(STATE_NON);
				}
			}
			else
			{
				x+=xv;
				if(240 < x){
					setState(STATE_NON);
				}
			}
			if(mf != null){
				if(flipFlag){
					// The trigger is one and a half cells ahead of the front: with puzzleWidth 20
					// and x = 100, a cell whose x is below 70 is handled.
					if(x-(GlobalData.puzzleWidth*3/2) < mf.getX()){
						PuchiFactor pf = mf.getPuchiFactor();
						// A cell with a puchi whose flag is not already 8 pops and gets a burst at
						// its centre.
						if(pf != null && mf.getPuchiFlag() != 8){
							GlobalData.playSe2(SoundConfig.PCM_PUCHI_1+GlobalData.puchiSoundId);
							mf.setPuchiFlag(9);
							GlobalData.mp2.setXY(mf.getX(),mf.getY());
							GlobalData.mp2.setPuchiFlag(5);
							GlobalData.gameSub.oneMondaiClear(mf.getMondaiX(),mf.getMondaiY());
		 				    setBom(mf.getX()+mf.getWidth()/2,mf.getY()+mf.getHeight()/2);
						}
						else{
							if(GlobalData.nowQuizData[mf.getMondaiY()][mf.getMondaiX()] == 0) //おじゃまぷちあったら一緒に消す
							{
								mf.setPuchiFlag(10);
							}
						}
						
						targetSize--;
						if(targetSize == 0){
							setState(STATE_NON);
						}
						else{
							if(mf.getMondaiX() > 0){
								// mp is indexed [column][row], while nowQuizData is [row][column];
								// at the left edge mf becomes null and the wave moves on without
								// hitting more cells.
								mf = GlobalData.mp[mf.getMondaiX()-1][mf.getMondaiY()];
							}
							else{
								mf = null;
							}
						}
					}
				}
				else{
					// With puzzleWidth 20 and x = 100, a cell whose x is below 130 is handled.
					if(mf.getX() < x+(GlobalData.puzzleWidth*3/2)){
						PuchiFactor pf = mf.getPuchiFactor();
						if(pf != null && mf.getPuchiFlag() != 8){
							GlobalData.playSe2(SoundConfig.PCM_PUCHI_1+GlobalData.puchiSoundId);
							mf.setPuchiFlag(9);
							GlobalData.mp2.setXY(mf.getX(),mf.getY());
							GlobalData.mp2.setPuchiFlag(5);
							GlobalData.gameSub.oneMondaiClear(mf.getMondaiX(),mf.getMondaiY());
		 				    setBom(mf.getX()+mf.getWidth()/2,mf.getY()+mf.getHeight()/2);
						}
						else{
							if(GlobalData.nowQuizData[mf.getMondaiY()][mf.getMondaiX()] == 0)//おじゃまぷちあったら一緒に消す
							{
								mf.setPuchiFlag(10);
							}
						}
						targetSize--;
						if(targetSize == 0){
							setState(STATE_NON);
						}
						else{
							if(mf.getMondaiX() < GlobalData.puzzleSizeX-1){
								mf = GlobalData.mp[mf.getMondaiX()+1][mf.getMondaiY()];
							}
							else{
								mf = null;
							}
						}
					}
				}
			}
			//ぼむ
			for(int i=0;i<bom_counter.length;i++){
		  	   // A burst set earlier in this frame drops from 3 to 2 here, before it is first
		  	   // painted.
		  	   if(bom_counter[i]>0){
		  		 bom_counter[i]--;
		  	   }
		    }

			if(animeCounter == 6){
				animeCounter = 0;
			}
			else{
				animeCounter++;
			}
		}
	}
	 public void paintProcess(Graphics g)
	 {
			if(STATE_ATTACK_1 == state)
			{
				if(flipFlag)
				{
					// Flipped drawing subtracts the anime x shift and the image width, so the
					// image extends left of x, and passes an extra argument 1 to drawImage.
					for(int i=0;i<anime[animeCounter].length;i++)
					{
						int id = anime[animeCounter][i][0];
						GmodeGraphicsUtil.drawImage(g,
								GlobalData.image[imageId],
								x- anime[animeCounter][i][1] +effectData[id][size][0]-effectData[id][size][4] ,
								y+ anime[animeCounter][i][2] + effectData[id][size][1],
								effectData[id][size][2],
								effectData[id][size][3],
								effectData[id][size][4],
								effectData[id][size][5],
								1
							);
					}
				}
				else
				{
					for(int i=0;i<anime[animeCounter].length;i++)
					{
						int id = anime[animeCounter][i][0];
						GmodeGraphicsUtil.drawImage(g,
								GlobalData.image[imageId],
								x+ anime[animeCounter][i][1] +effectData[id][size][0] ,
								y+ anime[animeCounter][i][2] + effectData[id][size][1],
								effectData[id][size][2],
								effectData[id][size][3],
								effectData[id][size][4],
								effectData[id][size][5] );
					}
				}
				
				//ぼむ
			      for(int i=0;i<bom_counter.length;i++){
						// A burst thus shows two painted frames, image 0 and then image 1; at 0
						// the slot is free again.
						if(bom_counter[i] == 2){
						   drawOption(g,0, bom_x[i], bom_y[i]);
						}
						else if(bom_counter[i]  == 1){
					       drawOption(g,1, bom_x[i], bom_y[i]);
						}
			      }
			}
	}

	  /**
	   * ローカル状態を変更する
	   */
	  public void setState(int _state){
		  state = _state;
		  if(state  == STATE_NON)
		  {
			 setDelete();  
		  }
		  else if(state  == STATE_ATTACK_0)
		  {
		      // Clears bursts left over from an earlier wave.
		      for(int i=0;i<bom_counter.length;i++){
					bom_counter[i] = 0;
				}
			  setLevel(LIST_LEVEL_6,LIST_EXE);
			  // Uses y as the paint level, so setTarget must set y before entering this state.
			  setLevel(y,LIST_PAINT);;
		  }
		  else if(state  == STATE_ATTACK_1)
		  {
			  animeCounter = 0;
		  }
	  }
	 
	  /**
	   * ローカル状態を取得する
	   */
	  public int getState(){
		  return state;
	  }

	  public void setXY(int _x,int _y){
		  x =_x;
		  y =_y;
	  }
	  public void setFlip(boolean _flag){
		  flipFlag = _flag;
	  }
	 
		/**
		 * 攻撃ターゲットを設定する。
		 */
		public void setTarget(MondaiPuchiFactor _mf,int _counter,boolean _flip,int _size){
	
			flipFlag = _flip;
			mf = _mf;
			if(flipFlag){
				// Flipped waves start at the target's right edge and travel left; the others start
				// at its left edge.
				x =  mf.getX()+ mf.getWidth();
			    y =  mf.getY()+mf.getHeight()/2;
			}
			else{
			    x =  mf.getX();
			    y =  mf.getY()+mf.getHeight()/2;
			}
			targetSize = _size;
			animeCounter = _counter;
		
			setState(STATE_ATTACK_0);
		}
        
        public void drawOption(Graphics g,int _id,int _x,int _y)
        {
		  GmodeGraphicsUtil.drawImage(g,
			GlobalData.image[gomuOption_imageId],
			_x + optionDataField[_id][size][0] ,
			_y + optionDataField[_id][size][1] ,
			optionDataField[_id][size][2],
			optionDataField[_id][size][3],
			optionDataField[_id][size][4],
			optionDataField[_id][size][5] );
		  
	    }


        /**
         * Puts the burst in the first of the three slots whose counter is 0; if all three are
         * busy, the burst is dropped.
         */
        public void setBom(int _x,int _y){
      	  //ボムデータが0のものに対して登録
      	  for(int i=0;i<bom_counter.length;i++){
      		  if(bom_counter[i] == 0){
      			bom_counter[i] = 3;
      			bom_x[i] = _x;
      			bom_y[i] = _y;
      			break;
      		  }
      	  }
        }
}
