/*
 * Draws and animates the Hina character: a 46 by 80 cell from a sprite sheet, mirrored where the
 * table says so and lifted by a height z for jumps. setState picks an animation through setAnimeId
 * and, for the jump states, a starting height, upward speed and gravity; mainProcess then
 * integrates z until the character lands and returns to STATE_NORMAL. Animation steps advance on
 * the time elapsed between GlobalData.beforTime and nowTime rather than per frame. The idle
 * animation is ANIME_ID_SAD when GlobalData.life is 1 or less and footwork otherwise; setImage
 * must supply the sheet before painting.
 */
package game.factor;

import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Image;

import game.GlobalData;

import gmode.appbase.core.GmodeGraphicsUtil;

/**
 * <pre>
 *  ヒナのオブジェクトファクター
 * </pre>
 */


public class HinaFactor extends CharaBaseFactor{

    /**
     * Fills three parallel tables: mo gives the top-left source corner of 15 cells in a 5 by 3
     * grid spaced 46 by 80, anime lists the cell indices each animation id plays, and anime_f
     * flags each step with 1 to draw it mirrored. Rows of anime and anime_f must have equal
     * length, since paintProcess reads both with the same aniIndex.
     */
    public HinaFactor() {
        //　コンストラクタで座標テーブルをセットする
        mo=new int[][]{
            {  0,  0 },
            { 46,  0 },
            { 92,  0 },
            { 138,  0 },
            { 184,  0 },
            {  0, 80 },
            { 46, 80 },
            { 92, 80 },
            { 138, 80 },
            { 184, 80 },
            {  0, 160 },
            { 46, 160 },
            { 92, 160 },
            { 138, 160 },
            { 184, 160 },
        };
        
        //　コンストラクタでアニメーションテーブルをセットする
        anime=new int[][]{
            {12,13,12,2 },
            {4},
            {0,1},
            {12,13,12 },
            {12,13,12 },
            {10,11,10,11,10,11,10,11},
            {7,8},
            {9},
            {2,3,2,3 },
            {2,3,2 },
            {14},
            {5,6},
        };
        
        //　コンストラクタで左右反転テーブルをセットする
        anime_f=new int[][]{
            {0,0,1,0},//READY
            {0},      //GO
            {0,0},    //FOOTWORK_1
            {0,0,1},    //FOOTWORK_2
            {1,0,1},    //FOOTWORK_2_r
            {0,0,0,0,1,1,1,1},    //FOOTWORK_3
            {0,0},    //SAD
            {0,0},    //JOY_2
            {0,0,0,0},    //JOY_3
            {0,0,0},        //CLEAR
            {0},        //GAMEOVER_1
            {0,0},        //GAMEOVER_2
        };
        }
    /**
     * With STATE_NON mainProcess returns at once, freezing the animation, while paintProcess still
     * draws the current cell.
     */
    public static final int STATE_NON = -1;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_JUMP_1 = 1;
    public static final int STATE_JUMP_2 = 2;
    public static final int STATE_JOY_1 = 3;
    public static final int STATE_JUMP_3 = 4;

    // ヒナの特有変数

    /**  ヒナの状態 */
    private int state = 0;

    /**  キャラのイメージオブジェクト指定   */
    private Image image = null;

    /**  フレームを進めるための時間を保存する   */
    private int frameTime=0;
    
    /**
     * フレームカウンター
     * アニメーション用へのカウンター
     */
        private int animeCount=0;

    /**  アニメーションフレーム   */
    private int animeFrame = 0;

    /**  アニメウェイト   */
    private int waitFrame = 0;

    /**  アニメーションテーブルのNo  */
    private int aniId = 0;

    /**  アニメーションテーブルのインデックス  */
    private int aniIndex = 0;

    /**  アニメカウンタ  */
    private int animeCounter = 0;

    /**  ループ回数   */
    private int loopCount = 0;

    /**  アニメ終了フラグ   */
    private boolean aniEnd = false;

    /**  Z方向の速度と加速度  */
    private int zv=0, za=0;

    //　アニメーションテーブル

    /**　アニメーションテーブルのテーブル本体   */
    private int mo[][];

    /**　アニメーションテーブル0 アニメID:準備完了   */
    public static final int ANIME_ID_READY = 0;

    /**　アニメーションテーブル1 アニメID:GO   */
    public static final int ANIME_ID_GO = 1;

    /**　アニメーションテーブル2 アニメID:アニメーション1   */
    public static final int ANIME_ID_FOOTWORK_1 = 2;

    /**　アニメーションテーブル3 アニメID:アニメーション2   */
    public static final int ANIME_ID_FOOTWORK_2 = 3;

    /**　アニメーションテーブル4 アニメID:アニメーション2 逆   */
    public static final int ANIME_ID_FOOTWORK_2_r = 4;

    /**　アニメーションテーブル5 アニメID:アニメーション3   */
    public static final int ANIME_ID_FOOTWORK_3 = 5;

    /**　アニメーションテーブル6 アニメID:悲しみ   */
    public static final int ANIME_ID_SAD = 6;

    /**　アニメーションテーブル7 アニメID:喜び   */
    public static final int ANIME_ID_JOY_2 = 7;

    /**　アニメーションテーブル8 アニメID:よっしゃ   */
    public static final int ANIME_ID_JOY_3 = 8;

    /**　アニメーションテーブル9 アニメID:クリア   */
    public static final int ANIME_ID_CLEAR = 9;

    /**　アニメーションテーブル10 アニメID:ゲームオーバー1   */
    public static final int ANIME_ID_GAMEOVER_1 = 10;

    /**　アニメーションテーブル11 アニメID:ゲームオーバー2   */
    public static final int ANIME_ID_GAMEOVER_2 = 11;

    /**　アニメーションテーブル本体   */
    private int anime[][];

    /**　左右反転対応   */
    private int anime_f[][];

    /**
     * {@inheritDoc}
     */
	public void init(){
        // 表示優先順位の設定
        setLevel(LIST_LEVEL_6, LIST_EXE);
        // Paint priority follows the pixel y, and w and h match the grid spacing of the mo table.
        setLevel(y>>4, LIST_PAINT);
        w=46;
        h=80;
        z=0;
	}
	
	/**
	 * 
	 * @param _image イメージ
	 */
    public void setImage(Image _image) {
        image=_image;
    }
    /**
     * {@inheritDoc}
     */
	@Override
    public void mainProcess(int key, int keyState) {
		
		// 停止状態なら何もせずに処理終了
		if(state==STATE_NON){return;}
		
		// アニメの状態
		if(state==STATE_NORMAL){
			// aniEnd only becomes true for an animation started with a loop count of 1 or more;
			// the idle animations use 0 and loop forever, so this catches a finite animation set
			// while already in STATE_NORMAL and falls back to idle.
			if(aniEnd){
                if(GlobalData.life <= 1) {
                    setAnimeId(ANIME_ID_SAD, 0); // 悲しみ
            	}else{
                    setAnimeId(ANIME_ID_FOOTWORK_1, 0);
                }
            }
		}
		else if(state==STATE_JUMP_1){
			
		}
		else if(state==STATE_JUMP_2){
			 // Z座標更新
			z+=zv;
			zv+=za;
			// Trace with zv=150, za=-50: z runs 150, 250, 300, 300, 250, 150, 0, and at 0 zv is
			// -200, so the jump lands on the seventh frame with a peak of 300, about 18 pixels;
			// testing zv<0 keeps a jump from ending before it rises.
			if(z<=0&&zv<0){
				z=0;
				setState(STATE_NORMAL);
			}
		}
		else if(state==STATE_JOY_1){
			// Z座標更新
			z+=zv;
			zv+=za;
			if(z<=0&&zv<0){
				z=0;
				setState(STATE_NORMAL);
			}
		}
		else if(state==STATE_JUMP_3){
			// Z座標更新
			z+=zv;
			zv+=za;
			if(z<=0&&zv<0){
				z=0;
				setState(STATE_NORMAL);
			}
		}
		
		if(aniEnd==false){
			if(waitFrame<=0){
				// The new wait does not carry over the overshoot of the old one, so each step
				// lasts at least animeFrame time units.
				waitFrame=animeFrame;
				if(anime[aniId].length-1==aniIndex){
					// When the last step's wait runs out, a loop count above 1 is decremented and
					// playback ends once it equals 1: counts 1 and 2 play one pass, 3 plays two,
					// and 0 never equals 1, so it loops forever.
					if(1<loopCount){
						loopCount--;
					}
					if(loopCount!=1){
						aniIndex=0;
					}else{
						aniEnd=true;
					}
				}
				else{
					aniIndex++;
				}
			}
			else{
				waitFrame-=GlobalData.nowTime-GlobalData.beforTime;
			}
		}
    }


    /**
     * {@inheritDoc}
     */
	@Override
    public void paintProcess(Graphics g) {
		int id=anime[aniId][aniIndex];
		//左右反転の対応処理
		if(anime_f[aniId][aniIndex]==0){
	        // x is the left edge and y the feet: y>>4 minus the jump height z>>4 minus the height
	        // h gives the top; the call with the extra final 1 draws the cell mirrored.
	        GmodeGraphicsUtil.drawImage(g, image, (x>>4), (y>>4)-(z>>4)-h, mo[id][0], mo[id][1], w, h);
		}else{
	        GmodeGraphicsUtil.drawImage(g, image, (x>>4), (y>>4)-(z>>4)-h, mo[id][0], mo[id][1], w, h, 1);
		}
	}
	
	/**
	 * 状態設定
	 * @param _state 状態
	 */
    public void setState(int _state) {
		
        state=_state;
		
		if(state==STATE_NON){
		}
		else if(state==STATE_NORMAL){
			animeCounter=0;
			z=0;
            if(GlobalData.life <= 1) {
                setAnimeId(ANIME_ID_SAD, 0);   // 悲しみ
            } else{
                setAnimeId(ANIME_ID_FOOTWORK_1, 0);  // 通常
            }
        }
		else if(state==STATE_JUMP_1){
            // READY plays once and JUMP_1 has no per-frame logic, so the character holds the last
            // READY cell until setState is called again.
            setAnimeId(ANIME_ID_READY, 1);     // 準備完了0
        }
		else if(state==STATE_JUMP_2){
            setAnimeId(ANIME_ID_GO, 1);        // GO
			z=0;
            zv=150;  // 上下移動ジャンプ用
            za=-50;  // 上下移動ジャンプ用
        }
		else if(state==STATE_JOY_1){
            setAnimeId(ANIME_ID_JOY_2, 1);     // 喜び
			z=0;
            zv=150;  // 上下移動ジャンプ用
            za=-50;  // 上下移動ジャンプ用
        }
		else if(state==STATE_JUMP_3){
			// Starts 1600 below the ground, drawn 100 pixels lower, and rises: z runs -920, -400,
			// -40, 160, 200, 80, -200 and lands on the seventh frame, the zv<0 test keeping the
			// first three below-zero frames from ending it. No animation is set here, so the
			// current one keeps playing.
			z=-1600;  // 上下移動ジャンプ用
            zv=680;  // 上下移動ジャンプ用
            za=-160;  // 上下移動ジャンプ用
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
     * アニメIDを設定する<br>
     * 同時に位置カウンタ、アニメクリア、ウェイトもクリア<br>
     * アニメIDに従う<br>
     *
     * @param _aniId アニメID
     * @param _loopCount ループ回数(0でクリア)
     */
    public void setAnimeId(int _aniId, int _loopCount){

        aniId=_aniId;
        aniIndex=0;
        loopCount=_loopCount;
        aniEnd=false;

        if (aniId == ANIME_ID_READY) {
            // A wait of 0 advances one step every frame once the extra first-step unit has run
            // out.
            animeFrame=0;

        } else if (aniId == ANIME_ID_GO) {
            animeFrame=0;

        } else if (aniId == ANIME_ID_FOOTWORK_1) {
            animeFrame=300;

        } else if (aniId == ANIME_ID_FOOTWORK_2) {
            animeFrame=300;

        } else if (aniId == ANIME_ID_FOOTWORK_2_r) {
            animeFrame=300;

        } else if (aniId == ANIME_ID_FOOTWORK_3) {
            animeFrame=300;

        } else if (aniId == ANIME_ID_SAD) {
            animeFrame=300;

        } else if (aniId == ANIME_ID_JOY_2) {

            // JOY_2 steps twice as fast as the 300-unit idle animations.
            animeFrame=150;

        } else if (aniId == ANIME_ID_JOY_3) {
            animeFrame=300;

        } else if (aniId == ANIME_ID_CLEAR) {

            animeFrame=200;

        } else if (aniId == ANIME_ID_GAMEOVER_1) {
            animeFrame=300;

        } else if (aniId == ANIME_ID_GAMEOVER_2) {
            animeFrame=300;
        }
        // 最初のコマの待ち時間を1つ多く取る
        waitFrame=animeFrame+1;
    }

    /**
     * アニメIDを取得する<br>
     * アニメからアニメIDを取得<br>
     *
     * @return アニメID
     */
    public int getAnimeId(){
        return aniId;
    }

}
