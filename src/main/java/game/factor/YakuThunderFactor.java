/*
 * Animates a lightning strike on one puzzle cell, or a rising demo bolt, as a list element run
 * frame by frame through mainProcess and paintProcess. setTarget or setDemo fixes the position and
 * enters an active state, and setState registers the element for running and painting, or deletes
 * it on STATE_NON. In an attack, animeCounter first counts a delay down to zero, then counts up in
 * STATE_ATTACK_1, where the sound, the cell clear and the drawn frames are all keyed to the same
 * counter values.
 */
package game.factor;

import com.nttdocomo.ui.Graphics;

import game.GlobalData;
import game.ImageConfig;
import game.SoundConfig;
import game.util.ListFactor;

import gmode.appbase.core.GmodeGraphicsUtil;

public class YakuThunderFactor  extends ListFactor {
		  
		/** 状態定数　何もしない */
	public static final int STATE_NON = 0;
	
		/** 状態定数　普通の攻撃 */
	public static final int STATE_ATTACK_0 = 1;
		/** 状態定数　ヒット確定の攻撃 */
	public static final int STATE_ATTACK_1 = 2;
	
		/** 状態定数　デモ攻撃 */
	public static final int STATE_DEMO = 4;
	
		/** ローカル状態 */
	private int state = STATE_NON;	

	/**
	 * Row index into every effectData block; each block has three rows, so only 0, 1 and 2 are
	 * valid, and init must set it before anything is drawn.
	 */
	private int size = 0;

    private int x=0;                    // Xﾎﾟｼﾞｼｮﾝ
    private int y=0;                    // Yﾎﾟｼﾞｼｮﾝ
    /**
     * In demo mode, how far the bolt has risen; paintProcess draws at y minus this value.
     */
    private int z=0;                    // Zﾎﾟｼﾞｼｮﾝ


    /**
     * Static, so it is shared by every instance: successive strikes alternate between playSe and
     * playVoice even when they come from different objects.
     */
    private static int soundFlag=0;

    private int animeCounter =0;
    
    /**
     * A negative value leaves GlobalData.flashCounter unchanged when an attack ends; setTarget
     * sets -1.
     */
    private int flashCount=0;
    
    MondaiPuchiFactor mf=null;

        /** ローカル状態　イメージID*/
	private int imageId = 0;
		/** ローカル状態　イメージID*/
	private int gomuOption_imageId = -1;

		/** イメージデータ */
	private int[][][] effectData = 
	{
			{ //redOption
				{ -8     , -72    ,  72 ,   0, 15,  72 },
				{ -6     , -56    ,  49 ,   0, 13,  56 },
				{ -6     , -45    ,  42 ,   0, 12,  45 }
			},
			{ //greenOption
				{ -8     , -72    ,  95 ,   0, 16,  72 },
				{ -6     , -56    ,  67 ,   0, 13,  56 },
				{ -6     , -47    ,  60 ,   0, 12,  47 }
			},
			{ //explotion
				{ -24    , -25    ,  0,    86, 49,  50 },
				{ -19    , -19    ,  0,    64, 39,  39 },
				{ -15    , -16    ,  0,    55, 31,  32 }
			},
			//redStar
			{ { -28, -28,  49, 80, 57, 56 },
			  { -26, -24,  42, 64, 52, 48 },
			  { -18, -18,  32, 50 , 37 , 36}
			},
			//greenStar	
			{ { -11, -7,  112, 113, 23, 15 },
			  { -8,  -6, 100 , 60 ,  16, 12 },
			  { -7,  -5, 74  , 62 ,  14, 10}
			},
			//greenStar	
			{ { -11, -7,  112, 97, 23, 15 },
			  { -10, -6,  98 , 76 , 20, 12 },
			  { -8 , -6, 72  , 77 ,  16, 11}
			},
			{ //Raser
				{ -19    , -240    ,  176 ,   0, 39,  240 },
				{ -15    , -240    ,  120 ,   0, 30,  240 },
				{ -11    , -240    ,  104 ,   0, 22,  240 }
			},
			{ //Raser
				{ -12    , -240    ,  216 ,   0, 24,  240 },
				{ -10    , -240    ,  150 ,   0, 20,  240 },
				{ -7    , -240    ,  128 ,   0, 14,  240 }
			}
	};
	
	  /**
	  * コンストラクタ
	  */
	 public YakuThunderFactor()
     {
       
     }
	  
	public void init(int _size)
	{
		size = _size;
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
			}
			else
			{
				animeCounter--;
			}
		}
		else if(state == STATE_ATTACK_1)
		{
			if(animeCounter == 0)
			{
				
			}
			else if(animeCounter == 5)
			{
		       // For example, the first strike plays through playSe and flips soundFlag to 1, so
		       // the next strike uses playVoice.
		       if(soundFlag==0){
		    	   GlobalData.playSe(SoundConfig.PCM_THUNDER);
		       }else{
		    	   GlobalData.playVoice(SoundConfig.PCM_THUNDER);
		       }
		       soundFlag = 1 - soundFlag;
			}
			else if(animeCounter == 9)
			{
				// Frame 9 clears the target: its puchi flag becomes 9, GlobalData.mp2 moves onto
				// the cell and gameSub is told the cell's coordinates, on the same frame the
				// explosion is drawn.
				GlobalData.playSe2(SoundConfig.PCM_PUCHI_1+GlobalData.puchiSoundId);
				mf.setPuchiFlag(9);
				GlobalData.mp2.setXY(mf.getX(),mf.getY());
				GlobalData.mp2.setPuchiFlag(5);
				GlobalData.gameSub.oneMondaiClear(mf.getMondaiX(),mf.getMondaiY());
			}
			else if(animeCounter == 11)
			{
				// The flash is only handed on when setFlashCount gave a non-negative value after
				// setTarget.
				if(flashCount >= 0){
				   GlobalData.flashCounter = flashCount;
				}
				setState(STATE_NON);
			}
			animeCounter++;
		}
		else if(state == STATE_DEMO)
		{
			z+=48;
			animeCounter++;
			// With y = 100 the bolt sits at 52, 4, -44 and then -92, so the fourth frame ends the
			// demo.
			if((y-z) < -72)
			{
				GlobalData.flashCounter = flashCount;
				setState(STATE_NON);
			}
		}
	}
	 public void paintProcess(Graphics g)
	 {
			// Frames 5 and 6 draw the two beam images, frames 7 to 9 draw star and explosion
			// pairs, and frames 0 to 4 draw nothing.
			if(STATE_ATTACK_1 == state)
			{
				if(animeCounter == 5)
				{
					drawEffect(g,6,x,y);
				}
				else if(animeCounter == 6)
				{
					drawEffect(g,7,x,y);
				}
				else if(animeCounter == 7)
				{
					drawEffect(g,4,x,y);
					drawEffect(g,2,x,y);
				}
				else if(animeCounter == 8)
				{
					drawEffect(g,5,x,y);
					drawEffect(g,3,x,y);
				}
				else if(animeCounter == 9)
				{
					drawEffect(g,4,x,y);
					drawEffect(g,2,x,y);
				}
			}
			else if(state == STATE_DEMO)
			{	
				if(animeCounter%2 ==0)
				{
				  drawEffect(g,0,x,y- z);
				}
				else
				{
				  drawEffect(g,1,x,y- z);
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
			  // STATE_ATTACK_1 does not register again; it keeps the levels set here.
			  setLevel(LIST_LEVEL_6,LIST_EXE);
			  setLevel(240,LIST_PAINT);;
		  }
		  else if(state  == STATE_ATTACK_1)
		  {
			  animeCounter = 0;
		  }
		  else if(state == STATE_DEMO)
		  {
			  setLevel(LIST_LEVEL_6,LIST_EXE);
			  setLevel(240,LIST_PAINT);
		  }
	  }
	 
	  /**
	   * ローカル状態を取得する
	   */
	  public int getState(){
		  return state;
	  }

	  
	  
	    public void drawEffect(Graphics g,int _id,int _x,int _y)
	    {
		  // Draws effect _id at the current size, shifted from (_x, _y) by the row's first two
		  // values.
		  GmodeGraphicsUtil.drawImage(g,
			GlobalData.image[imageId], _x + effectData[_id][size][0] , _y + effectData[_id][size][1] ,
			effectData[_id][size][2],effectData[_id][size][3],effectData[_id][size][4],effectData[_id][size][5] );
		  
	    }
	
	
		/**
		 * 攻撃ターゲットを設定する。
		 */
		public void setTarget(MondaiPuchiFactor _mf,int _counter){
	
			mf = _mf;
			x =  mf.getX()+mf.getWidth()/2;
			y = mf.getY()+mf.getHeight()/2;
			z = 240;
			animeCounter = _counter;
			flashCount = -1;
			setState(STATE_ATTACK_0);
		}
		
		public void setDemo(int _x,int _y,int _count){
			
			x = _x;
			y = _y;
			z = 0;
			flashCount = _count;
			setState(STATE_DEMO);
		}
        
        /**
         * Must be called after setTarget, which resets flashCount to -1.
         */
        public void setFlashCount(int _count){
        	flashCount = _count;
        }
}
