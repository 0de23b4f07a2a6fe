/*
 * Drives the player character on the puzzle board and on the collection and map screens.
 * mainProcess is called once per frame and runs a state machine keyed on state; setState enters a
 * state by resetting its counters, vertical speed and animation; paintProcess draws the same state
 * through drawGomu plus per-state effect sprites. Position x, y, z and targetX/targetY are fixed
 * point with four fraction bits, so every draw and board test shifts right by 4. Much is shared
 * through GlobalData: board cells mp, cursor cell, follower array pf, sound and sub-screen state,
 * and the target piece mf passed to setState(int, MondaiPuchiFactor). init(size) has to run first,
 * since it fills the sprite table mo and the image ids that drawGomu reads.
 */
package game.factor;

import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Image;

import game.GlobalData;
import game.ImageConfig;
import game.SoundConfig;
import game.subscreen.GameSubScreen;
import game.util.AnimeManager;
import game.util.UtilMath;

import gmode.appbase.core.GmodeGraphicsUtil;

/************************
 *主人公ゴム
 ************************/
public class GomuFactor extends CharaBaseFactor{
    //アニメーション
    public final AnimeManager am = new AnimeManager();

    /**
     * State ids compared by mainProcess, setState and paintProcess; they are only tested for
     * equality or printed in the error text, never used to index a table.
     */
    public static final int STATE_NON    = 0;//なし
    public static final int STATE_STOP   = 1;//待機
    public static final int STATE_AUTO_RUN     = 2;//自動移動処理
    public static final int STATE_KEY_RUN      = 3;//キーでの移動処理
    /**
     * mainProcess has no branch for this state, so only the shared bubble and frame-step code at
     * the end of mainProcess runs; setState gives it the normal animation.
     */
    public static final int STATE_NO_PLAY     = 4;//存在はしてるけど行動は出来ない

    public static final int STATE_ACTION_SUCCESS     = 5;//行動成功
    public static final int STATE_ACTION_FAIL     = 6;//行動失敗

    public static final int STATE_TOWER_WAIT     = 7;//塔での待機
    public static final int STATE_TOWER_JUMP = 8;//塔での移動ジャンプ
    public static final int STATE_TOWER_JUMP_2 = 9;//塔での移動ジャンプ待機

    public static final int STATE_TOWER_BREAK   = 10;//パズル崩れ中
    /**
     * A one-call lead-in: setState starts the break animation and copies za into zv, then
     * mainProcess moves on to STATE_TOWER_BREAK on the next call because animeCounter has reached
     * 1.
     */
    public static final int STATE_TOWER_BREAK2  = 11;

    /**
     * STATE_PAINT and STATE_PAINT_DEL play the paint animation once; while its second frame shows,
     * the current cell gets puchi flag 4 or 0 respectively, and the end of the animation returns
     * to STATE_KEY_RUN.
     */
    public static final int STATE_PAINT = 12;

    public static final int STATE_PAINT_DEL = 13;

    public static final int STATE_PAINT_LINE_X = 14;//ばつ印移動
    public static final int STATE_PAINT_LINE_Y = 15;//ばつ印移動
    public static final int STATE_PAINT_LINE_END = 16;//ばつ印移動終了

    /**
     * The clear sequence runs 17, 18, 19 and then STATE_NON: fly off the top, drop back in at a
     * fixed spot with the large sprites, then dance four times.
     */
    public static final int STATE_STAGE_CLEAR_1 = 17;//ステージクリア

    public static final int STATE_STAGE_CLEAR_2 = 18;//ステージクリア 飛び跳ねる
    public static final int STATE_STAGE_CLEAR_3 = 19;//ステージクリア  ダンス


    public static final int STATE_GAMEOVER = 20;//ゲームオーバー

    public static final int STATE_ROTATION = 21;//1UP　回転

    /**
     * Entered through setRecover, which first stores the amount the heal effect shows.
     */
    public static final int STATE_RECOVER = 22;

    public static final int STATE_YAKU_WAVE = 23;//波の特殊技

    public static final int STATE_YAKU_FIRE = 24;//火の特殊技

    public static final int STATE_YAKU_THUNDER = 25;//雷の特殊技

    /**
     * setState for this id changes the animation of GlobalData.gf rather than this object's own,
     * and mainProcess has no branch for it.
     */
    public static final int STATE_READY_GO = 27;//レディゴー

    /**
     * Collection screen: STOP idles on the selected slot, PUCHI bounces on it and then applies the
     * selection to the sound settings.
     */
    public static final int STATE_COLLECTION_STOP       = 28;//コレクション表示　停止
    public static final int STATE_COLLECTION_PUCHI      = 29;//コレクション表示　選択時


    public static final int STATE_RECORD       = 30;//記録中

    /**
     * Fall from above onto the map, ending in STATE_NO_PLAY without a bounce.
     */
    public static final int STATE_MAP_FALL = 31;//マップ上に落下

    public static final int STATE_MAP_PUCHI = 32;



    /**
     * Catching a piece: the PUCHING pair wait while the capture key bit is held and then lead to
     * PUCHI_SUCCESS or PUCHI_FAIL; letting go early leads to PUCHI_RELEASE.
     */
    public static final int STATE_PUCHING_SUCCESS = 33;
    public static final int STATE_PUCHING_FAIL = 34;

    public static final int STATE_PUCHI_RELEASE = 35;

    public static final int STATE_PUCHI_SUCCESS = 36;
    public static final int STATE_PUCHI_FAIL = 37;





    /**
     * Change it only through setState, which also prepares counters, velocities and animation for
     * the new state; assigning it directly skips that set-up.
     */
    private int state     = 0;
    private int stateNext = 0;




    /**
     * Board size index 0 to 2. It selects the second index of mo_s, mo_option and mo_special. Any
     * other value leaves mo null in init.
     */
    private int size = 0;
    /**
     * True while facing left: the left key sets it and targetMove sets it whenever its horizontal
     * step is zero or negative. drawGomu mirrors the body from it and the release snap rounds
     * toward the left when it is set.
     */
    private boolean flipFlagX = false;
    /**
     * True after an up move and false after a down move; only the vertical release snap reads it,
     * to round upward.
     */
    private boolean flipFlagY = false;
    /**
     * Set to 1 by a horizontal key press and cleared once the key is up and targetX has been
     * placed on a cell centre, so that snap is computed once per release.
     */
    private int targetFlagX    = 0;//x方向に移動中にさらにキーを入れる場合の処理
    private int targetFlagY    = 0;//y方向に移動中にさらにキーを入れる場合の処理

    /**
     * Super mode: while set, walking into new cells breaks pieces, superCounter counts the cells
     * left, and the BGM and walk and wait animations switch to their super variants.
     */
    private boolean superFlag = false;
    /**
     * Cells left in super mode; KEY_RUN decrements it once per newly entered cell and paintProcess
     * shows it as two digits above the head.
     */
    public int superCounter  = 0;
    /**
     * Last cell handled in super mode; setSuperFlag(true) records the current cell so breaking
     * only starts after the character moves off it.
     */
    private int nowCursorX  = 0;
    private int nowCursorY  = 0;

    /**
     * Burst timer: set to 3 on a break and decremented at the end of each mainProcess, so
     * paintProcess shows option 3 while it is 2 and option 4 while it is 1.
     */
    private int superBomCounter = 0;
    private int superBomX = 0;
    private int superBomY = 0;


    /**
     * Set by ACTION_FAIL and PUCHI_FAIL and cleared by any key; while set and no combo runs, the
     * idle animation in STOP is the angry one.
     */
    private boolean ikariFlag = false;
    private int recoverLife = 0;//回復するライフの値

    /**
     * Both are in 1/16 pixel per mainProcess call and z grows upward: jumps start with a positive
     * zv and a negative za, while the stage-clear fly-off uses za 200 to speed upward.
     */
    private int zv = 0;//Z方向の速度
    private int za = 200;//Z方向の加速度

    /**
     * In whole pixels, unlike z; TOWER_JUMP stops once z>>4 reaches it.
     */
    private int targetZ = 0;//いく場所(Ｚ軸)
    private int x2=0,y2=0;

    /**
     * Counts ground contacts in the bouncing states: 0 before the first landing, 1 after it, and 2
     * means the next landing ends the sequence.
     */
    private int boundCounter = 0;//バウンド回数

    /**
     * Step per mainProcess call in 1/16 pixel; key moves add it whole and targetMove uses it as
     * the step length. Example: size 0 has moveDis 50, so speed 3 gives 150, a little over 9
     * pixels.
     */
    private int move = 150;//移動量
    /**
     * Per-size base set by init: 50, 35 or 25.
     */
    private int moveDis = 0;//移動量の基本値
    /**
     * Multiplier applied when STOP, AUTO_RUN or KEY_RUN is entered; it starts at 0 and is only set
     * by setWalkSpeed, which stores its argument plus one.
     */
    private int speed    =0;//移動速度


    /**
     * Expression bubble: values below 4 pick a 27-pixel row of KARI_IMAGE, 4 draws the joy bubble,
     * and -1 hides it.
     */
    private int sayId        =-1;//表情状態
    /**
     * Calls left before sayId drops back to -1; -1 never reaches 0, so the bubble stays until the
     * next setSay.
     */
    private int sayCounter   =-1;//表情変化カウンタ

    /**
     * Target piece of the action states. ACTION_FAIL, the PUCHING pair, PUCHI_RELEASE,
     * PUCHI_SUCCESS and PUCHI_FAIL call it without a null check, so it has to be set through
     * setState(int, MondaiPuchiFactor) before those states are entered.
     */
    private MondaiPuchiFactor mf = null;
    private CharaBaseFactor lastTarget = this;

    //パーツイメージ
    private int gomu_imageId = -1;
    /**
     * Indices into GlobalData.image picked by init for the board size; STAGE_CLEAR_2 switches all
     * three to the large set.
     */
    private int gomuOption_imageId = -1;
    private int special_imageId = -1;


    //アニメIndex
    private static int TEMP = 5;//顔の空白部分

    /**
     * Row numbers into mo, one per sprite frame: mo_l has 59 rows, matching ids 0 to 58. Most rows
     * subtract TEMP from their y offset, which lifts those frames five more pixels.
     */
    private static int M_ID_NORMAL_1 = 0;//普通
    private static int M_ID_NORMAL_2 = 1;
    private static int M_ID_WALK_1 = 2;
    private static int M_ID_WALK_2 = 3;
    private static int M_ID_WALK_BACK_1 = 4;
    private static int M_ID_WALK_BACK_2 = 5;
    private static int M_ID_WALK_BACK_3 = 6;
    private static int M_ID_DOWN_1 = 7;
    private static int M_ID_DOWN_2 = 8;
    private static int M_ID_DOWN_3 = 9;

    private static int M_ID_BLUE_1 = 10;
    private static int M_ID_FALL_1 = 11;
    private static int M_ID_FALL_2 = 12;
    private static int M_ID_FALL_3 = 13;
    private static int M_ID_FALL_4 = 14;
    private static int M_ID_FALL_5 = 15;
    private static int M_ID_FALL_6 = 16;
    private static int M_ID_FAIL_1 = 17;
    private static int M_ID_FAIL_2 = 18;
    private static int M_ID_FAIL_3 = 19;
    private static int M_ID_FAIL_4 = 20;
    private static int M_ID_FAIL_5 = 21;

    private static int M_ID_PAINT_1 = 22;
    private static int M_ID_PAINT_2 = 23;
    private static int M_ID_PAINT_3 = 24;
    private static int M_ID_PAINT_4 = 25;
    private static int M_ID_PAINT_5 = 26;
    private static int M_ID_WALL_PUSH_1 = 27;
    private static int M_ID_WALL_PUSH_2 = 28;
    private static int M_ID_WALL_PUSH_3 = 29;
    private static int M_ID_WALL_PUSH_4 = 30;
    private static int M_ID_WALL_PUSH_5 = 31;
    private static int M_ID_WALL_PUSH_6 = 32;

    private static int M_ID_JOY_1 = 33;
    private static int M_ID_JOY_2 = 34;
    private static int M_ID_JOY_3 = 35;
    private static int M_ID_JOY_4 = 36;

    private static int M_ID_ANGRY_1 = 37;
    private static int M_ID_ANGRY_2 = 38;
    private static int M_ID_ANGRY_3 = 39;
    private static int M_ID_ANGRY_4 = 40;

    private static int M_ID_CLEAR_JUMP_1 = 41;
    private static int M_ID_CLEAR_JUMP_2 = 42;
    private static int M_ID_CLEAR_JUMP_3 = 43;
    private static int M_ID_CLEAR_DANCE_1 = 44;
    private static int M_ID_CLEAR_DANCE_2 = 45;
    private static int M_ID_CLEAR_DANCE_3 = 46;

    private static int M_ID_READY_GO = 47;
    private static int M_ID_ROTATION_1 = 48;
    private static int M_ID_ROTATION_2 = 49;
    private static int M_ID_YAKU = 50;

    private static int M_ID_WAIT_BLUE_1 = 51;
    private static int M_ID_WAIT_BLUE_2 = 52;
    private static int M_ID_WAIT_RED_1 = 53;
    private static int M_ID_WAIT_RED_2 = 54;
    private static int M_ID_WAIT_YELLOW_1 = 55;
    private static int M_ID_WAIT_YELLOW_2 = 56;

    private static int M_ID_PUCHI_1 = 57;
    private static int M_ID_PUCHI_2 = 58;


    //本体(サイズに合わせて使用)
    private int[][] mo = null;

    //本体 {表示x,表示y, 画像x,画像y, 幅,高さ}
    private static int[][] mo_l = {
        {-18,-22-TEMP,   0,0, 30,28},
        {-18,-22-TEMP,   30,0, 30,28},
        {-18,-22-TEMP,   60,0, 30,28},
        {-18,-22-TEMP,   90,0, 30,28},
        {-18,-22-TEMP,   0,140, 30,28},
        {-18,-22-TEMP,   60,140, 30,28},
        {-18,-22-TEMP,   90,140, 30,28},
        {-18,-22-TEMP,   120,0, 30,28},
        {-18,-22-TEMP,   150,0, 30,28},
        {-18,-22-TEMP,   180,0, 30,28},
        {-18,-22-TEMP,   0,56, 30,28},
        {-18,-22-TEMP,   120,56, 30,28},
        {-18,-22-TEMP,   150,56, 30,28},
        {-18,-22-TEMP,   180,56, 30,28},
        {-18,-22-TEMP,   210,56, 30,28},
        {-18,-22-TEMP,   210,84, 45,28},
        {-18,-22-TEMP,   255,84, 45,28},
        {-18,-22-TEMP,   0,84, 30,28},
        {-18,-22-TEMP,   30,84, 30,28},
        {-18,-22-TEMP,   120,84, 30,28},
        {-18,-22-TEMP,   150,84, 30,28},
        {-18,-22-TEMP,   180,84, 30,28},
        {-30,-40-TEMP,   0,178, 60,46},
        {-30,-40-TEMP,   60,178, 60,46},
        {-30,-40-TEMP,   120,178, 60,46},
        {-30,-40-TEMP,   180,178, 60,46},
        {-34,-40-TEMP,   240,178, 60,46},
        {-18,-22-TEMP,   0,224, 30,28},
        {-18,-22-TEMP,   30,224, 30,28},
        {-18,-19,   60,224, 30,28},
        {-18,-19,   90,224, 30,28},
        {-18,-22-TEMP,   120,224, 30,28},
        {-18,-22-TEMP,   150,224, 30,28},
        {-18,-22-TEMP,   0,28, 30,28},
        {-18,-22-TEMP,   30,28, 30,28},
        {-18,-22-TEMP,   60,28, 30,28},
        {-18,-22-TEMP,   90,28, 30,28},
        {-18,-22-TEMP,   0,112, 30,28},
        {-18,-22-TEMP,   30,112, 30,28},
        {-18,-22-TEMP,   60,112, 30,28},
        {-18,-22-TEMP,   90,112, 30,28},
        {-15,-25-TEMP,   0,252, 30,31},
        {-15,-25-TEMP,   30,252, 30,31},
        {-15,-25-TEMP,   60,252, 30,31},
        {-30,-31-TEMP,   90,252, 60,37},
        {-30,-31-TEMP,   150,252, 60,37},
        {-30,-31-TEMP,   210,252, 60,37},
        {-18,-22-TEMP,   210,0, 30,28},
        {-15,-22-TEMP,   240,0, 30,28},
        {-15,-22-TEMP,   270,0, 30,28},
        {-15,-22-TEMP,   120,112, 30,28},
        {-15,-22-TEMP,   120,28, 30,28},
        {-15,-22-TEMP,   150,28, 30,28},
        {-15,-22-TEMP,   180,28, 30,28},
        {-15,-22-TEMP,   210,28, 30,28},
        {-18,-22-TEMP,   240,28, 30,28},
        {-18,-22-TEMP,   270,28, 30,28},
        {-21,-24,   184,224,    36,28},
        {-22,-24,   244,224,    38,28},
    };
    //影
    private static int[][][] mo_s = {
        {
            {-10,3-TEMP,    0,6,  20,5},
            {-8,3-TEMP,     0,5,  16,5},
            {-6,4-TEMP,     2,1,  12,3},
        },
        {
            {-8,4-TEMP,     2,0,  16,5},
            {-6,4-TEMP,     2,1,  12,3},
            {-4,5-TEMP,     4,1,  8,2},
        },
    };


    //付属画像の描画位置
    private static int[][][] mo_option = {
        {
            {25,  -30,  0, 29, 13,18},
            {15,  -20,  0, 24, 11,14},
            {15,  -20,  0, 24, 11,14},
        },
        {
            {-15, -10,  0, 11, 21,18},
            {-10, -8,   0, 10, 16,14},
            {-10, -8,   0, 10, 16,14},
        },
        {
            {-30, -10,  21, 11, 15,17},
            {-20, -6,   16, 10, 10,13},
            {-20, -6,   16, 10, 10,13},
        },
        {
            {-25, -25,  33, 0, 49,51},
            {-19, -20,  26, 0, 39,40},
            {-19, -20,  26, 0, 39,40},
        },
        {
            {-29, -27,  82, 0, 58,55},
            {-26, -25,  65, 0, 52,51},
            {-26, -25,  65, 0, 52,51},
        },
        {
            {-23, -40,  2, 59, 43,35},
            {-18, -31,  2, 54, 34,28},
            {-18, -31,  2, 54, 34,28},
        },
        {
            {-25, -44,  47, 55, 47,39},
            {-20, -34,  39, 51, 38,31},
            {-20, -34,  39, 51, 38,31},
        },

    };
    //必殺技
    private static int[][][] mo_special = {
        {
            {-27, -38,  112, 0, 46,48},
            {-18, -18,  85, 4, 35,28},
            {-16, -17,  73, 8, 30,24},
        },
        {
            {-19, -20,  121, 66, 35,30},
            {-16, -14,  92, 32, 28,24},
            {-13, -12,  80, 37, 24,19},
        },
        {
            {-12, -27,  4, 153, 24,31},
            {-9, -20,  2, 120, 19,24},
            {-8, -16,  0, 99, 15,21},
        },
        {
            {-17, -39,  30, 141, 34,43},
            {-12, -27,  24, 113, 24,31},
            {-12, -24,  16, 92, 23,28},
        },
        {
            {-7, -13,  0, 63, 14,17},
            {-6, -11,  3, 49, 12,15},
            {-4, -8,  0, 36, 8,11},
        },
        {
            {-11, -28,  16, 48, 22,32},
            {-6, -15,  18, 44, 13,19},
            {-6, -14,  10, 30, 12,18},
        },


    };

    //踊る色
    private static int[] danceColor = {
        2,1,0,2,2,1,2,
        0,0,2,1
    };
    private static final int[] puchiZ = {
        -2,-2,-1};
    //ぷちダンス
    public static int[]  ani_puchiDance = {
        0,2,0,2,0,2,1};


    //アニメーションごとの影の種類
    private static int[][] ani_s = {
        {0},
        {0,0},
        {0,0,0,0},
        {0,0,0,0,0,0,0},
        {1,1,1,1,1,1},
        {0,3,3,3,0,0},
        {0,0,0,0},
        {0,0},
        {0,0},
        {0,0},
        {1,1,1},
        {1,1},
        {0,0},
        {0,0,0,0},
        {0,0},
        {0,0,0,0},
        {0,0,0,0,0},
        {0,0,0,0,0,0,0},
        {0,0,0,0,0,0},
        {0,0},
        {0,0,0,0,0},
        {0},
        {0,0},
        {0,0,0,0},
        {0,0},
        {0},
        {0},
        {0},
        {0,0},
        {0,0,0,0},
        {0,0,0,0},
        {0,0},
        {0},
        {0},
    };
    //アニメーションごとの反転指定
    private static int[][] ani_r = {
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {0,0,1,1,0},//回転
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {},
        {0,0,1,0},//待機
        {0,0,1,0},//待機
        {},
        {},
        {},
    };

    //ぷちの追従位置
    private static int pDX = 10;
    /**
     * Spacing in pixels of the follower formation: each direction table in puchiPos_1 holds nine
     * offsets in rows of two, three and four, each row one step further behind the character.
     */
    private static int pDY = 10;
    /**
     * Direction table used by getOptionX/Y: 0 after an up key, 1 after down, 3 after right and 2
     * after left, so the followers trail on the side the character came from.
     */
    private int puchiPosFlag = 0;
    private static int[][][] puchiPos_1 = {
        {
            {-pDX,pDY,},
            {pDX,pDY,},
            {-pDX*2,pDY*2},
            {0,pDY*2},
            {pDX*2,pDY*2},
            {-pDX*3,pDY*3},
            {-pDX*1,pDY*3},
            {pDX*1,pDY*3},
            {pDX*3,pDY*3},
        },
        {
            {-pDX,-pDY,},
            {pDX,-pDY,},
            {-pDX*2,-pDY*2},
            {0,-pDY*2},
            {pDX*2,-pDY*2},
            {-pDX*3,-pDY*3},
            {-pDX*1,-pDY*3},
            {pDX*1,-pDY*3},
            {pDX*3,-pDY*3},
        },
        {
            {pDX,-pDY,},
            {pDX,pDY,},
            {pDX*2,-pDY*2},
            {pDX*2,0},
            {pDX*2,pDY*2},
            {pDX*3,-pDY*3},
            {pDX*3,-pDY*1},
            {pDX*3,pDY*1},
            {pDX*3,pDY*3},
        },
        {
            {-pDX,-pDY,},
            {-pDX,pDY,},
            {-pDX*2,-pDY*2},
            {-pDX*2,0},
            {-pDX*2,pDY*2},
            {-pDX*3,-pDY*3},
            {-pDX*3,-pDY*1},
            {-pDX*3,pDY*1},
            {-pDX*3,pDY*3},
        }
    };

    //停止時の追加オフセット
    private static int[] pD2 = {
        pDX*3,pDX*3};

    /**
     * When the constructor builds puchiPos_2, pD2 is added to non-negative offsets and pD3 is
     * subtracted from negative ones, widening the formation for standing still.
     */
    private static int[] pD3 = {
        pDX*2,pDX*2};


    /**
     * Table in use: setState picks puchiPos_2 for STOP and puchiPos_1 for AUTO_RUN and KEY_RUN,
     * and init starts on puchiPos_1.
     */
    private int[][][] puchiPos    = null;//座標
    private int[][][] puchiPos_2  = null;//座標

    /**
     * Builds puchiPos_2 with the same shape as puchiPos_1, pushing every offset further from the
     * character. Example: {-10, 10} becomes {-30, 40}, and {0, 20} becomes {30, 50} because zero
     * counts as non-negative.
     */
    public GomuFactor(){
        //初期化
        puchiPos_2  = new int[puchiPos_1.length][][];
        for(int i=0;i<puchiPos_2.length;i++){
            puchiPos_2[i]  = new int[puchiPos_1[i].length][];
            for(int j=0;j<puchiPos_2[i].length;j++){
                puchiPos_2[i][j] = new int[puchiPos_1[i][j].length];
                for(int k=0;k<puchiPos_2[i][j].length;k++){
                    if(puchiPos_1[i][j][k]>=0){
                        puchiPos_2[i][j][k] = puchiPos_1[i][j][k] + pD2[k];
                    }else{
                        puchiPos_2[i][j][k] = puchiPos_1[i][j][k] - pD3[k];
                    }
                }

            }
        }
        return;
    }

    /**************************
     *初期化
     **************************/
    public void init(int _size){
        // Sets per-size hit box, step, sprite table and image ids, then resets super and angry
        // state and enters STATE_NON, in which paintProcess draws nothing until a caller sets
        // another state.
        size = _size;
        puchiPos = puchiPos_1;
        if(size == 0){
            w = 29;
            h = 27;
            moveDis = 50;
            // move starts at three steps here; entering STOP, AUTO_RUN or KEY_RUN later recomputes
            // it from speed.
            move = moveDis * 3;
            mo = mo_l;

            gomu_imageId            = ImageConfig.GOMU_L_IMAGE;
            gomuOption_imageId      = ImageConfig.GOMU_OPTION_L_IMAGE;
            special_imageId          = ImageConfig.YAKU_SPECIAL;

            am.setImage(GlobalData.image[ImageConfig.EFFECT01_IMAGE]);
            am.setAnimeData(GlobalData.gomuAnimeData[0]);
        }else if(size == 1) {
            w = 24;
            h = 24;
            moveDis = 35;
            move = moveDis * 3;


            // Size 1 scales every large frame by 24/30 across and 24/28 down with truncating
            // integer division. Example: row 0 {-18,-27,0,0,30,28} becomes {-14,-23,0,0,24,24}.
            mo = new int[mo_l.length][6];
            for(int i=0;i<mo_l.length;i++){
                mo[i][0] = mo_l[i][0]*24/30;
                mo[i][1] = mo_l[i][1]*24/28;
                mo[i][2] = mo_l[i][2]*24/30;
                mo[i][3] = mo_l[i][3]*24/28;
                mo[i][4] = mo_l[i][4]*24/30;
                mo[i][5] = mo_l[i][5]*24/28;
            }


            gomu_imageId            = ImageConfig.GOMU_M_IMAGE;
            gomuOption_imageId      = ImageConfig.GOMU_OPTION_M_IMAGE;
            special_imageId          = ImageConfig.YAKU_SPECIAL_M;

            am.setImage(GlobalData.image[ImageConfig.EFFECT01_IMAGE]);
            am.setAnimeData(GlobalData.gomuAnimeData[1]);
        }else if(size == 2){
            w = 20;
            h = 18;
            moveDis = 25;
            move = moveDis * 3;


            // Size 2 uses 20/30 and 18/28, so row 0 becomes {-12,-17,0,0,20,18}; this size keeps
            // the medium option image.
            mo = new int[mo_l.length][6];
            for(int i=0;i<mo_l.length;i++){
                mo[i][0] = mo_l[i][0]*20/30;
                mo[i][1] = mo_l[i][1]*18/28;
                mo[i][2] = mo_l[i][2]*20/30;
                mo[i][3] = mo_l[i][3]*18/28;
                mo[i][4] = mo_l[i][4]*20/30;
                mo[i][5] = mo_l[i][5]*18/28;
            }

            gomu_imageId            = ImageConfig.GOMU_S_IMAGE;
            gomuOption_imageId      = ImageConfig.GOMU_OPTION_M_IMAGE;
            special_imageId          = ImageConfig.YAKU_SPECIAL_S;

            am.setImage(GlobalData.image[ImageConfig.EFFECT01_IMAGE]);
            am.setAnimeData(GlobalData.gomuAnimeData[1]);
        }

        superFlag = false;
        superCounter = 0;
        ikariFlag = false;
        // Idle countdown before a random wait animation; mainProcess reloads the same 10000 on
        // every key press.
        waitTime = 10000;

        // The same paint and execution levels that COLLECTION_STOP restores.
        setLevel(80,LIST_PAINT);
        setLevel(LIST_LEVEL_6,LIST_EXE);
        setAnimeId(ANIME_ID_NORMAL,0);
        setState(STATE_NON);

        return;
    }


    /**************************
     * 主人公の処理
     **************************/
    public void mainProcess(int key,int keyState){
        // One try covers the whole frame: any exception ends this call, including the frame step
        // at the end, and is stored as text in GlobalData.error together with the current state.
        try{
            // Walks straight toward targetX/targetY at the current move and, on arrival, stands in
            // STOP with the normal animation.
            if(state == STATE_AUTO_RUN){
                if(targetMove() == 1){
                    setAnimeId(ANIME_ID_NORMAL,0);
                    setState(STATE_STOP);
                }
            }else if(state == STATE_STOP || state == STATE_KEY_RUN){
                //クリア状態になっているかチェック
                if(GlobalData.clearJudg <= GlobalData.clearCounter ){
                    //ステージクリア　アニメーションへ
                    setState(GomuFactor.STATE_STAGE_CLEAR_1);
                }else{
                    //BGMを設定
                    if(superFlag){
                        // Super mode plays its own BGM, and the combo countdown below runs only in
                        // the normal branch, so the combo time does not drain while super mode
                        // lasts.
                        GlobalData.playBgm(SoundConfig.BGM_GOMU_SUPER);
                    }else{
                        GlobalData.playBgm(GlobalData.gameBgmId);

                        //コンボ時間の更新
                        if(GlobalData.combTime > 0){
                            // The combo window loses the time between beforTime and nowTime each
                            // call; when it runs out it is pinned to 0 and the combo count falls
                            // back to 1.
                            GlobalData.combTime = (int)(GlobalData.combTime - (GlobalData.nowTime - GlobalData.beforTime));
                            if(GlobalData.combTime <= 0){
                                GlobalData.combTime = 0;
                                GlobalData.combCounter = 1;
                            }

                        }
                    }

                    //放置時の待機アニメ
                    if(keyState != 0){
                        // Any key restarts the idle countdown and clears the angry look.
                        waitTime = 10000;
                        ikariFlag = false;
                    }else{
                        if(waitTime >= 0){
                            // The countdown only runs while it is still non-negative, so the
                            // random wait animation is picked once, at the crossing, and keeps
                            // playing until a key resets the timer.
                            waitTime = (int)(waitTime - (GlobalData.nowTime - GlobalData.beforTime));
                            if(waitTime < 0){
                                // A value of 0 picks blue, 1 picks red, and any other value picks
                                // yellow.
                                int r = Math.abs(GlobalData.random(3));
                                if(r == 0)setAnimeId(ANIME_ID_WAIT_BLUE,0);
                                else if(r==1) setAnimeId(ANIME_ID_WAIT_RED,0);
                                else setAnimeId(ANIME_ID_WAIT_YELLOW,0);
                            }
                        }
                    }


                    //移動処理
                    boolean keyFlagX = false;
                    boolean keyFlagY = false;

                    // Up is taken from either the held-key bit 0x20000 or the key event 17, and
                    // every move switches the cursor line to STATE_DRAW2.
                    if(
                    (keyState & 0x20000) != 0 || key == 17){
                        flipFlagY = true;
                        y -= move;
                        GlobalData.cf.setState(CursorLineFactor.STATE_DRAW2);


                        // Without loop mode the centre of the top row is a hard limit; with it,
                        // passing above the board's top edge adds the board height. Example: 6
                        // rows of 24 pixels add 144 pixels, shifted into fixed point.
                        if(GlobalData.gomuLoopFlag == 0 && (y>>4) < GlobalData.mp[0][0].getY() + GlobalData.mp[0][0].getHeight()/2){
                            //上端で止める
                            y = (GlobalData.mp[0][0].getY() + GlobalData.mp[0][0].getHeight()/2) <<4;
                            if(getAnimeId() != ANIME_ID_WALL_PUSH_3) setAnimeId(ANIME_ID_WALL_PUSH_3,0);
                        }else{

                            if((y>>4) < GlobalData.mp[0][0].getY()){
                                y += (GlobalData.puzzleSizeY * GlobalData.mp[0][0].getHeight()) <<4;
                            }
                            if(getAnimeId() != ANIME_ID_WALK_BACK) setAnimeId(ANIME_ID_WALK_BACK,0);
                        }
                        keyFlagY = true;
                        targetFlagY = 1;
                        puchiPosFlag = 0;
                    }
                    // Down mirrors up: the bottom row's centre is the limit, and in loop mode
                    // passing below the bottom edge subtracts the board height; the walk animation
                    // follows super mode, then an active combo.
                    if(
                    (keyState & 0x80000) != 0 || key == 19){
                        flipFlagY = false;
                        y += move;
                        GlobalData.cf.setState(CursorLineFactor.STATE_DRAW2);

                        if(GlobalData.gomuLoopFlag == 0 &&
                            (GlobalData.mp[0][GlobalData.puzzleSizeY-1].getY() + GlobalData.mp[0][0].getHeight()/2) < (y>>4)
                        ){
                            //下端で止める
                            y = (GlobalData.mp[0][GlobalData.puzzleSizeY-1].getY() + GlobalData.mp[0][0].getHeight()/2) <<4;
                            if(getAnimeId() != ANIME_ID_WALL_PUSH_2)setAnimeId(ANIME_ID_WALL_PUSH_2,0);
                        }else{
                            if((GlobalData.mp[0][GlobalData.puzzleSizeY-1].getY() + GlobalData.mp[0][0].getHeight()) < (y>>4)){
                                y -= (GlobalData.puzzleSizeY * GlobalData.mp[0][0].getHeight()) <<4;
                            }
                            if(superFlag){
                                if(getAnimeId() != ANIME_ID_SUPER_WALK)setAnimeId(ANIME_ID_SUPER_WALK,0);
                            }else if(GlobalData.combTime != 0){//特殊技中
                                if(getAnimeId() != ANIME_ID_JOY_WALK)setAnimeId(ANIME_ID_JOY_WALK,0);
                            }else{
                                if(getAnimeId() != ANIME_ID_WALK)setAnimeId(ANIME_ID_WALK,0);
                            }

                        }

                        keyFlagY = true;
                        targetFlagY = 1;
                        puchiPosFlag = 1;
                    }
                    // Right is limited by the last column's centre; in loop mode wrapping starts
                    // only past that column's right edge, and a position exactly on the edge stays
                    // put, its column index equal to puzzleSizeX being folded to 0 by the modulo
                    // at the end of this branch.
                    if(
                    (keyState & 0x40000) != 0 || key == 18){
                        flipFlagX = false;
                        x += move;
                        GlobalData.cf.setState(CursorLineFactor.STATE_DRAW2);

                        if(GlobalData.gomuLoopFlag == 0 &&
                            (GlobalData.mp[GlobalData.puzzleSizeX-1][0].getX() + GlobalData.mp[0][0].getWidth()/2) < (x>>4)
                        ){
                            //右端で止める
                            x = (GlobalData.mp[GlobalData.puzzleSizeX-1][0].getX() + GlobalData.mp[0][0].getWidth()/2) <<4 ;
                            if(getAnimeId() != ANIME_ID_WALL_PUSH)setAnimeId(ANIME_ID_WALL_PUSH,0);
                        }else{
                            if((GlobalData.mp[GlobalData.puzzleSizeX-1][0].getX() + GlobalData.mp[0][0].getWidth()) < (x>>4) ){
                                x -= (GlobalData.puzzleSizeX * GlobalData.mp[0][0].getWidth()) <<4 ;
                            }
                            if(superFlag){
                                if(getAnimeId() != ANIME_ID_SUPER_WALK)setAnimeId(ANIME_ID_SUPER_WALK,0);
                            }else if(GlobalData.combTime != 0){//特殊技中
                                if(getAnimeId() != ANIME_ID_JOY_WALK)setAnimeId(ANIME_ID_JOY_WALK,0);
                            }else{
                                if(getAnimeId() != ANIME_ID_WALK)setAnimeId(ANIME_ID_WALK,0);
                            }

                        }

                        keyFlagX = true;
                        targetFlagX = 1;
                        puchiPosFlag = 3;
                    }
                    // Left sets flipFlagX, which both mirrors the sprite and makes the release
                    // snap round toward the left.
                    if(
                    (keyState & 0x10000) != 0 || key == 16){
                        flipFlagX = true;
                        x -= move;
                        GlobalData.cf.setState(CursorLineFactor.STATE_DRAW2);

                        if(GlobalData.gomuLoopFlag == 0 &&
                            (x>>4) < (GlobalData.mp[0][0].getX() + GlobalData.mp[0][0].getWidth()/2)
                        ){
                            //左端で止める
                            x = (GlobalData.mp[0][0].getX() + GlobalData.mp[0][0].getWidth()/2) <<4 ;
                            if(getAnimeId() != ANIME_ID_WALL_PUSH)setAnimeId(ANIME_ID_WALL_PUSH,0);
                        }else{
                            if((x>>4) < GlobalData.mp[0][0].getX()){
                                x += (GlobalData.puzzleSizeX * GlobalData.mp[0][0].getWidth()) <<4 ;
                            }
                            if(superFlag){
                                if(getAnimeId() != ANIME_ID_SUPER_WALK)setAnimeId(ANIME_ID_SUPER_WALK,0);
                            }else if(GlobalData.combTime != 0){//特殊技中
                                if(getAnimeId() != ANIME_ID_JOY_WALK)setAnimeId(ANIME_ID_JOY_WALK,0);
                            }else{
                                if(getAnimeId() != ANIME_ID_WALK)setAnimeId(ANIME_ID_WALK,0);
                            }

                        }

                        keyFlagX = true;
                        targetFlagX = 1;
                        puchiPosFlag = 2;
                    }


                    //停止中／移動中の処理
                    if(state == STATE_STOP){
                        if(keyFlagX == false && keyFlagY == false){
                            if(superFlag){
                                if(getAnimeId() != ANIME_ID_SUPER_WAIT)setAnimeId(ANIME_ID_SUPER_WAIT,0);
                            }else if(waitTime >= 0){
                                //待機アニメ
                                if(GlobalData.combTime != 0){//特殊技中
                                    if(getAnimeId() != ANIME_ID_JOY_1)setAnimeId(ANIME_ID_JOY_1,0);
                                }else if(ikariFlag){
                                    if(getAnimeId() != ANIME_ID_ANGRY_WAIT)setAnimeId(ANIME_ID_ANGRY_WAIT,0);
                                }else{
                                    if(getAnimeId() != ANIME_ID_NORMAL)setAnimeId(ANIME_ID_NORMAL,0);
                                }
                            }
                        }else{
                            //カーソルも移動
                            GlobalData.cf.setState(CursorLineFactor.STATE_DRAW2);

                            if(superFlag){
                                if(getAnimeId() != ANIME_ID_SUPER_WALK)setAnimeId(ANIME_ID_SUPER_WALK,0);
                            }else if(GlobalData.combTime != 0){//特殊技中
                                if(getAnimeId() != ANIME_ID_JOY_1)setAnimeId(ANIME_ID_JOY_1,0);
                            }else{
                                if(getAnimeId() != ANIME_ID_WALK)setAnimeId(ANIME_ID_WALK,0);
                            }
                            setState(STATE_KEY_RUN);
                        }
                    }else if(state == STATE_KEY_RUN){
                        //移動処理
                        if(superFlag && (nowCursorX != GlobalData.cursorX || nowCursorY != GlobalData.cursorY)){//無敵状態
                            //マスを移るたびにぷちを壊す
                            nowCursorX = GlobalData.cursorX;
                            nowCursorY = GlobalData.cursorY;

                            // A cell holding a piece whose flag is not 8 is broken: sound, burst
                            // timer, flag 9, the shared effect mp2 placed on the cell with flag 5,
                            // and gameSub.oneMondaiClear called for that cell.
                            if(
                            GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].getPuchiFactor() != null &&
                            GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].getPuchiFlag() != 8
                            ){
                                GlobalData.playSe2(SoundConfig.PCM_PUCHI_1 + GlobalData.puchiSoundId);
                                superBomCounter = 3;
                                superBomX = GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].getX() + GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].getWidth()/2;
                                superBomY = GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].getY() + GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].getHeight()/2;
                                GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].setPuchiFlag(9);

                                GlobalData.mp2.setXY(
                                GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].getX(),
                                GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].getY()
                                );
                                GlobalData.mp2.setPuchiFlag(5);

                                GlobalData.gameSub.oneMondaiClear(GlobalData.cursorX,GlobalData.cursorY);
                            }
                            else if(GlobalData.nowQuizData[GlobalData.cursorY][GlobalData.cursorX] == 0)
                            {
                                superBomCounter = 3;
                                superBomX = GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].getX() + GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].getWidth()/2;
                                superBomY = GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].getY() + GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].getHeight()/2;
                                GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].setPuchiFlag(10);
                            }

                            superCounter--;
                            if(superCounter <= 0)superFlag = false;

                        }
                        //キーを離したらマスの中心へ移動する
                        if(keyFlagX == false && targetFlagX == 1){
                            //カーソルの座標を決める
                            int nowX = (x>>4) - GlobalData.puzzlePosX;
                            if(flipFlagX){
                                nowX -= GlobalData.puzzleWidth/3;
                            }else{
                                nowX += GlobalData.puzzleWidth/3;
                            }

                            nowX = (nowX/GlobalData.puzzleWidth);
                            GlobalData.cursorX = nowX;
                            nowX = nowX * GlobalData.puzzleWidth + GlobalData.puzzlePosX + GlobalData.puzzleWidth/2;

                            //範囲の大きさより大きい場合
                            if(GlobalData.mp[GlobalData.puzzleSizeX-1][0].getX() + GlobalData.mp[0][0].getWidth()/2 < nowX){
                                nowX = GlobalData.mp[GlobalData.puzzleSizeX-1][0].getX() + GlobalData.mp[0][0].getWidth()/2;
                                GlobalData.cursorX = GlobalData.puzzleSizeX-1;
                            }

                            targetX = nowX << 4;
                            targetFlagX = 0;
                        }
                        // Same selection for rows, rounding upward when flipFlagY is set; nowY *
                        // 16 is the same conversion to fixed point as << 4.
                        if(keyFlagY == false && targetFlagY == 1){
                            //カーソルの座標を決める
                            int nowY = (y>>4) - GlobalData.puzzlePosY;
                            if(flipFlagY){
                                nowY -= GlobalData.puzzleHeight/3;
                            }else{
                                nowY += GlobalData.puzzleHeight/3;
                            }

                            nowY = (nowY/GlobalData.puzzleHeight);
                            GlobalData.cursorY = nowY;
                            nowY = nowY * GlobalData.puzzleHeight + GlobalData.puzzlePosY + GlobalData.puzzleHeight/2;

                            //範囲の大きさより大きい場合
                            if(GlobalData.mp[0][GlobalData.puzzleSizeY-1].getY() + GlobalData.mp[0][0].getHeight()/2 < nowY){
                                nowY = GlobalData.mp[0][GlobalData.puzzleSizeY-1].getY() + GlobalData.mp[0][0].getHeight()/2;
                                GlobalData.cursorY = GlobalData.puzzleSizeY-1;
                            }

                            targetY = nowY * 16;
                            targetFlagY = 0;
                        }
                        // The glide to the chosen centre only runs once every key is up; arrival
                        // restores the plain cursor line, picks the idle animation and returns to
                        // STOP.
                        if(keyFlagX == false && keyFlagY == false){
                            if(targetMove() == 1){
                                GlobalData.cf.setState(CursorLineFactor.STATE_DRAW);

                                if(superFlag){
                                    if(getAnimeId() != ANIME_ID_SUPER_WAIT)setAnimeId(ANIME_ID_SUPER_WAIT,0);
                                }else if(GlobalData.combTime != 0){
                                    if(getAnimeId() != ANIME_ID_JOY_1)setAnimeId(ANIME_ID_JOY_1,0);
                                }else{
                                    if(getAnimeId() != ANIME_ID_NORMAL)setAnimeId(ANIME_ID_NORMAL,0);
                                }

                                setState(STATE_STOP);
                            }
                        }
                    }
                }

                //カーソルとの座標調整を行う
                GlobalData.cursorX = (((x>>4) - GlobalData.puzzlePosX)/GlobalData.puzzleWidth)%GlobalData.puzzleSizeX;
                GlobalData.cursorY = (((y>>4) - GlobalData.puzzlePosY)/GlobalData.puzzleHeight)%GlobalData.puzzleSizeY;

                // The paint level is the ground y in pixels, so the height z never changes it here
                // or in the jump states below.
                setLevel(y>>4,LIST_PAINT);

            }
            else if(state == STATE_ACTION_SUCCESS){
                // Any direction key skips the rest: the piece gets flag 1 if it does not have it
                // yet, the effect is hidden, and either the stage clear starts or the character
                // lands in STOP at z 0.
                if(key == 17 || key == 19 || key == 16 || key == 18){
                    //スキップの処理
                    if(mf != null){
                        if(mf.puchiFlag != 1){
                            mf.setPuchiFlag(1);
                        }
                    }
                    GlobalData.mp2.setPuchiFlag(-1);

                    // The test accepts clearCounter being one short of clearJudg.
                    if(GlobalData.clearJudg <= GlobalData.clearCounter +1 ){
                        //ステージクリア　アニメーションへ
                        GlobalData.gameSub.flashHint(GlobalData.cursorX,GlobalData.cursorY);
                        setState(GomuFactor.STATE_STAGE_CLEAR_1);
                    }else{
                        z = 0;
                        setAnimeId(ANIME_ID_NORMAL,0);
                        setState(GomuFactor.STATE_STOP);
                    }
                }else{
                    animeCounter++;
                    this.zv = this.zv + this.za;
                    z = z + this.zv;
                    if(z <= 0){
                        z = 0;
                        if(this.boundCounter == 0){
                            this.boundCounter++;
                            //位置を戻す
                            z = 64;

                            if(mf != null){
                                mf.setPuchiFlag(1);
                                GlobalData.mp2.setXY(mf.getX(),mf.getY());
                                GlobalData.mp2.setPuchiFlag(5);
                            }else{
                                GlobalData.playSe2(SoundConfig.PCM_PUCHI_1 + GlobalData.puchiSoundId);
                            }
                        }else if(this.boundCounter == 1){
                            this.boundCounter++;
                            // Second landing: bounce back at one and a half times the landing
                            // speed, e.g. -400 becomes 600.
                            zv = -zv * 3 /2;

                            GlobalData.mp2.setPuchiFlag(-1);

                            if(GlobalData.clearJudg <= GlobalData.clearCounter +1 ){
                                //ステージクリア　アニメーションへ
                                GlobalData.gameSub.flashHint(GlobalData.cursorX,GlobalData.cursorY);
                                setState(GomuFactor.STATE_STAGE_CLEAR_1);
                            }
                        }else{
                            setAnimeId(ANIME_ID_NORMAL,0);
                            setState(GomuFactor.STATE_STOP);
                        }
                    }
                }
                setLevel(y>>4,LIST_PAINT);

            }
            else if(state == STATE_ACTION_FAIL){
                animeCounter++;

                this.zv = this.zv + this.za;
                z = z + this.zv;
                if(z <= 0){
                    z = 0;
                    if(this.boundCounter == 0){
                        this.boundCounter++;
                        zv = -zv*3;

                        puchiEscape(PuchiFactor.STATE_ESCAPE);

                        mf.setPuchiFlag(3);
                        GlobalData.playSe(SoundConfig.SE_ACHE);
                        //画像を変える
                        setAnimeId(ANIME_ID_LOSE,1);
                    }else if(this.boundCounter == 1){
                        this.boundCounter++;
                        zv = -zv;

                        mf.setPuchiFlag(2);
                    }else{
                        setAnimeId(ANIME_ID_ANGRY_WAIT,0);
                        setState(GomuFactor.STATE_STOP);
                    }
                }

                setLevel(y>>4,LIST_PAINT);

            }
            else if(state == STATE_TOWER_JUMP){
                z += zv;
                zv = zv + za;
                if(targetZ <= (z>>4) || zv <=0){
                    z = targetZ << 4;
                    //垂直移動
                    setState(STATE_TOWER_JUMP_2);
                }
            }
            else if(state == GomuFactor.STATE_TOWER_BREAK){
                animeCounter ++;
                z += zv;
                zv += za;
                if(z <= 0){
                    z = 0;
                    boolean stopChk = true;
                    for(int i=GlobalData.pf.length-1;i>=0 ;i--){
                        if(GlobalData.pf[i] == null) continue;
                        if(GlobalData.pf[i].getState() == PuchiFactor.STATE_TOWER_WAIT){
                            stopChk = false;
                        }
                    }
                    if(stopChk) setState(GomuFactor.STATE_STOP);
                }
                setLevel((y >>4) - (z>>4)/10,LIST_PAINT);

            }
            else if(state == GomuFactor.STATE_TOWER_BREAK2){
                animeCounter ++;
                if(1 <= animeCounter){
                    setState(STATE_TOWER_BREAK);
                }
            }
            else if(state == STATE_PAINT){
                if(aniEnd){
                    setState(STATE_KEY_RUN);
                }
                if(aniIndex == 1){
                    GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].setPuchiFlag(4);
                }

            }
            else if(state == STATE_PAINT_DEL){
                if(aniEnd){
                    setState(STATE_KEY_RUN);
                }
                if(aniIndex == 1){
                    GlobalData.mp[GlobalData.cursorX][GlobalData.cursorY].setPuchiFlag(0);
                }

            }
            else if(state == STATE_STAGE_CLEAR_1){
                if((y>>4) - (z>>4) < - 200){
                    setState(STATE_STAGE_CLEAR_2);
                    //全体で終了条件(クリア処理)を行う
                    GlobalData.setState(GameSubScreen.STATE_CLEAR);
                }else{
                    zv = zv + za;
                    z = z + zv;
                }
            }
            else if(state == STATE_STAGE_CLEAR_2){
                if(animeCounter == 1){
                    animeCounter++;
                }else if(animeCounter == 2){
                    animeCounter++;
                    zv = 300;
                }else if(animeCounter == 6){
                    setState(STATE_STAGE_CLEAR_3);
                }else{
                    zv = zv + za;
                    z = z + zv;
                    // At counter 0 the physics step is applied a second time in the same call, so
                    // the drop in from above is twice as fast.
                    if(animeCounter == 0){
                        zv = zv + za;
                        z = z + zv;
                        if(z <= 0) {
                            animeCounter++;
                            nextAnimeFrame();
                            z = 0;
                        }
                    }else if(animeCounter == 3){
                        animeCounter++;
                        nextAnimeFrame();
                    }else if(animeCounter == 4){
                        if(zv > 0)nextAnimeFrame();
                        animeCounter++;
                    }else if(animeCounter == 5){
                        if(z <= 0){
                            animeCounter++;
                            nextAnimeFrame();
                            aniEnd = true;
                            z = 0;
                        }
                    }
                }

            }
            else if(state == STATE_STAGE_CLEAR_3){
                // Each time the dance ends it is played again with the facing flipped, four plays
                // in all, and then STATE_NON hides the character; aniEnd is still true from
                // STAGE_CLEAR_2, so the first play starts at once.
                if(aniEnd){
                    if(animeCounter == 0){
                        flipFlagX = false;
                        setAnimeId(ANIME_ID_CLEAR_DANCE,1);
                        animeCounter++;
                    }else if(animeCounter == 1){
                        flipFlagX = true;
                        setAnimeId(ANIME_ID_CLEAR_DANCE,1);
                        animeCounter++;
                    }else if(animeCounter == 2){
                        flipFlagX = false;
                        setAnimeId(ANIME_ID_CLEAR_DANCE,1);
                        animeCounter++;
                    }else if(animeCounter == 3){
                        flipFlagX = true;
                        setAnimeId(ANIME_ID_CLEAR_DANCE,1);
                        animeCounter++;
                    }else{
                        setState(GomuFactor.STATE_NON);
                    }
                }
            }
            else if(state == STATE_GAMEOVER){
                // Paced by the base-class wait timer instead of the frame step: counter 0 shifts
                // the sprite, 1 to 5 step the frames with pauses set through setWaitTime, and 6
                // switches to the looping GAMEOVER_2 animation.
                if(this.getWaitTime()){
                    if(animeCounter == 0){
                        aniX -= 5;
                        aniY -= 5;
                    }else if(animeCounter == 1){
                        nextAnimeFrame();
                        aniX -= 5;
                        aniY += 5;
                        this.setWaitTime(500L);
                    }else if(animeCounter == 2){
                        nextAnimeFrame();
                    }else if(animeCounter < 5){
                        nextAnimeFrame();
                        setWaitTime(100L);
                    }else if(animeCounter == 5){
                        nextAnimeFrame();
                        setWaitTime(1000L);
                    }
                    if(animeCounter == 6){
                        setAnimeId(ANIME_ID_GAMEOVER_2,0);
                        // setAnimeId clears aniX, so the offset is set after it.
                        aniX = -10;
                    }
                    animeCounter++;
                }
            }
            else if(state == STATE_ROTATION){
                if(aniEnd){
                    setState(GomuFactor.STATE_STOP);
                }
            }
            else if(state == STATE_RECOVER){

                // Counts eight calls, then starts the heal effect above the head with recoverLife
                // and adds it to the list; afterwards it waits until the effect is back in
                // STATE_NON. The AnimeManager, started by am.play in setState, is stepped on every
                // call.
                if(animeCounter < 8){
                    animeCounter++;
                    if(animeCounter == 8){
                        //効果を表示
                        GlobalData.hef.setEffect(x>>4,(y>>4)-getHeight(),recoverLife);
                        GlobalData.lm.add(GlobalData.hef);
                    }

                }else{
                    if(GlobalData.hef.getState() == HealEffectFactor.STATE_NON){
                        setState(GomuFactor.STATE_STOP);
                    }
                }
                am.process();
            }
            else if(state == GomuFactor.STATE_YAKU_FIRE){
                // Only the counter moves; paintProcess picks the fire sprites from it.
                animeCounter++;
            }
            else if(state == GomuFactor.STATE_YAKU_THUNDER){

                // The thunder animation is stepped by hand (frame time 9999); at counter 8 it
                // shows the next frame, a bubble for 17 calls, the sound chosen by thunderJinFlag,
                // and the thunder demo above the head.
                if(animeCounter == 8){
                    nextAnimeFrame();
                    //文字を表示
                    setSay(0,16);

                    if(GlobalData.thunderJinFlag == 0){
                        GlobalData.playSe(SoundConfig.JIN_YAKU_STANDARD);
                    }else{
                        GlobalData.playSe(SoundConfig.JIN_YAKU_SPECIAL);
                    }
                    //雷
                    GlobalData.demoThunder.setDemo(this.getX(),(this.getY()-this.getHeight()),
                    GlobalData.flashCounter2);
                    GlobalData.lm.add(GlobalData.demoThunder);
                }
                animeCounter++;
            }
            else if(state == GomuFactor.STATE_COLLECTION_STOP){
                //ウェイトを行う

                if(keyState != 0){
                    //カウンタを戻して目アニメを停止する
                    waitTime = 10000;
                    setAnimeId(ANIME_ID_NORMAL,0);
                }else{
                    if(waitTime >= 0){
                        waitTime = (int)(waitTime - (GlobalData.nowTime - GlobalData.beforTime));
                        if(waitTime < 0){
                            //アニメを開始する
                            int r = Math.abs(GlobalData.random(3));
                            if(r == 0)setAnimeId(ANIME_ID_WAIT_BLUE,0);
                            else if(r==1) setAnimeId(ANIME_ID_WAIT_RED,0);
                            else setAnimeId(ANIME_ID_WAIT_YELLOW,0);
                        }
                    }
                }

                // Places the character on the selected slot of a grid three columns wide, 70
                // pixels apart with 28-pixel rows. Example: selection 4 is column 1, row 1, giving
                // x = 18+70+10 = 98 and y = 79+28-28+10 = 89. These locals hide the x2/y2 fields.
                int x2=18+70*(GlobalData.collectionSelect%3)+10;
                int y2=79+28*(GlobalData.collectionSelect/3)-28+10;
                setXY(x2,y2);
            }
            else if(state == GomuFactor.STATE_COLLECTION_PUCHI){
                // A direction key ends the bounce at once with the same outcome as the full
                // sequence: reselecting the current sound breaks pf2 unless it is already breaking
                // or the second landing has passed, and a different slot applies the new
                // selection.
                if(key == 17 || key == 19 || key == 16 || key == 18){
                    //スキップの処理
                    if(GlobalData.puchiSound == GlobalData.collectionSelect){
                        if(GlobalData.pf2.getState() != PuchiFactor.STATE_COLLECTION_BREAK && boundCounter < 2){
                            GlobalData.pf2.setXY(18+70*(GlobalData.puchiSound%3)+10,79+28*(GlobalData.puchiSound/3)-28+10);
                            GlobalData.pf2.setState(PuchiFactor.STATE_COLLECTION_BREAK);
                        }
                    }else{
                        //選択を変更
                        GlobalData.collectionPuchiFlag = 0;
                        GlobalData.collectionPuchiFlag2 = 2;

                        GlobalData.collectionSelect2 = GlobalData.puchiSound;
                        GlobalData.puchiSound = GlobalData.collectionSelect;
                        // Slots 0 and 1 both map to sound id 0; any slot n above that uses n - 1.
                        // Example: slot 3 plays PCM_PUCHI_1 + 2.
                        if(GlobalData.puchiSound == 0) GlobalData.puchiSoundId = 0;
                        else GlobalData.puchiSoundId = GlobalData.puchiSound-1;

                        GlobalData.playSe2(SoundConfig.PCM_PUCHI_1 + GlobalData.puchiSoundId);

                        GlobalData.titleSub.setCollectionHina();
                    }
                    z = 0;
                    setState(GomuFactor.STATE_COLLECTION_STOP);
                }else{
                    // Full bounce from zv 600 when reselecting or 400 otherwise: the first landing
                    // lifts z to 64 and either breaks pf2 at the slot or raises
                    // collectionPuchiFlag; the second bounces at half speed for a reselect or at
                    // 1.5 times while applying the new slot; the third settles into
                    // COLLECTION_STOP.
                    animeCounter++;
                    this.zv = this.zv + this.za;
                    this.z  = this.z  + this.zv;

                    //地面に着いたらバウンド処理
                    if(z <= 0){
                        z = 0;
                        if(0 == boundCounter){
                            boundCounter++;
                            z = 64;

                            if(GlobalData.puchiSound == GlobalData.collectionSelect){
                                GlobalData.pf2.setXY(18+70*(GlobalData.puchiSound%3)+10,79+28*(GlobalData.puchiSound/3)-28+10);
                                GlobalData.pf2.setState(PuchiFactor.STATE_COLLECTION_BREAK);
                            }else{
                                GlobalData.collectionPuchiFlag = 1;
                            }
                        }else if(1 == boundCounter){
                            boundCounter++;
                            if(GlobalData.puchiSound == GlobalData.collectionSelect){
                                zv = -zv/2;
                            }else{
                                zv = -zv * 3 /2;

                                //選択を変更
                                GlobalData.collectionPuchiFlag = 0;
                                GlobalData.collectionPuchiFlag2 = 2;

                                GlobalData.collectionSelect2 = GlobalData.puchiSound;
                                GlobalData.puchiSound = GlobalData.collectionSelect;
                                if(GlobalData.puchiSound == 0) GlobalData.puchiSoundId = 0;
                                else GlobalData.puchiSoundId = GlobalData.puchiSound-1;

                                GlobalData.playSe2(SoundConfig.PCM_PUCHI_1 + GlobalData.puchiSoundId);
                                GlobalData.titleSub.setCollectionHina();
                            }
                        }else{
                            setAnimeId(ANIME_ID_NORMAL,0);
                            setState(GomuFactor.STATE_COLLECTION_STOP);
                        }
                    }

                }

                setLevel(y>>4,LIST_PAINT);
            }
            else if(state == GomuFactor.STATE_MAP_FALL){

                //落ちる
                this.zv = this.zv + this.za;
                // Falls from the height set in setState, with no bounce, and becomes NO_PLAY on
                // landing.
                this.z  = this.z  + this.zv;

                //地面に着いたら操作不可状態へ
                if(z <= 0){
                    z = 0;
                    setState(GomuFactor.STATE_NO_PLAY);
                }

            }
            else if(state == GomuFactor.STATE_MAP_PUCHI){

                //落ちる
                this.animeCounter++;
                // Same bounce as the success jump but without a piece: a sound on the first
                // landing, a 1.5 times rebound on the second, STOP on the third.
                this.zv = this.zv + this.za;
                this.z  = this.z  + this.zv;

                //地面に着いたらバウンド処理
                if(z <= 0){
                    z = 0;
                    if(boundCounter == 0){
                        boundCounter++;
                        z = 64;
                        GlobalData.playSe2(SoundConfig.PCM_PUCHI_1 + GlobalData.puchiSoundId);
                    }else if(boundCounter == 1){
                        boundCounter++;
                        zv = -zv * 3 /2;
                    }else{
                        setAnimeId(ANIME_ID_NORMAL,0);
                        setState(GomuFactor.STATE_STOP);
                    }

                }
            }
            //ぷち取り込み
            else if(state == GomuFactor.STATE_PUCHING_SUCCESS || state == GomuFactor.STATE_PUCHING_FAIL){
                // The capture needs bit 0x100000 held on every call: call 1 gives the piece flag
                // 11, call 2 switches to the second grab frame, and call 3 resolves to
                // PUCHI_SUCCESS or PUCHI_FAIL, so at least three held calls are needed. Letting go
                // earlier goes to PUCHI_RELEASE.
                if((keyState & 0x100000) != 0){
                    if(animeCounter == 2){
                        if(state == GomuFactor.STATE_PUCHING_SUCCESS){
                            setState(GomuFactor.STATE_PUCHI_SUCCESS);
                        }else{
                            setState(GomuFactor.STATE_PUCHI_FAIL);
                        }
                    }else{
                        animeCounter++;
                        if(animeCounter == 2){
                            setAnimeId(ANIME_ID_PUCHING_2,0);
                        }else if(animeCounter == 1){
                            mf.setPuchiFlag(11);
                        }
                    }
                }else{
                    setState(GomuFactor.STATE_PUCHI_RELEASE);
                }
            }
            //ぷちを放す
            else if(state == GomuFactor.STATE_PUCHI_RELEASE){
                // setState for PUCHI_RELEASE has already given the piece flag 0; this call returns
                // to STOP and shows the failure message.
                setAnimeId(ANIME_ID_NORMAL,0);
                setState(GomuFactor.STATE_STOP);
                GlobalData.mwf.setState(MessageWindowFactor.STATE_MESSAGE_PUCHI_FAIL);
            }
            else if(state == GomuFactor.STATE_PUCHI_SUCCESS){

                // Jump from zv 600 under za -200: z is 400, 600, 600, 400, then 0 on the fifth
                // call, while zv is negative, so that landing ends in STOP and GlobalData is told
                // the capture succeeded.
                animeCounter++;
                this.zv = this.zv + this.za;
                this.z  = this.z  + this.zv;

                if(zv < 0){
                    if(z <= 0){
                        z = 0;

                        setState(GomuFactor.STATE_STOP);
                        //ユーザー入力可能通知を送る
                        GlobalData.setState(GameSubScreen.STATE_GAME_SUCCESS);
                    }
                }
            }
            else if(state == GomuFactor.STATE_PUCHI_FAIL){

                animeCounter++;
                this.zv = this.zv + this.za;
                this.z  = this.z  + this.zv;

                // During the descent the piece gets flag 2 on every call; landing shows the angry
                // wait and reports the failure.
                if(zv < 0){
                    mf.setPuchiFlag(2);
                }

                //地面の位置を越えたら
                if(zv < 0){
                    if(z <= 0){
                        z = 0;
                        setAnimeId(ANIME_ID_ANGRY_WAIT,0);

                        setState(GomuFactor.STATE_STOP);
                        //ユーザー入力可能通知を送る
                        GlobalData.setState(GameSubScreen.STATE_GAME_FAIL);
                    }
                }
            }


            //アニメーション
            if(sayId >= 0){
                // sayCounter counts down to 0 and then clears sayId, so setSay(id, 16) shows the
                // bubble for 17 calls.
                if(sayCounter == 0){
                    sayId = -1;//表情状態
                }else if(sayCounter >= 0){
                    sayCounter--;
                }
            }




            if(superBomCounter > 0){
                superBomCounter--;
            }


            // Timed frame step: waitFrame loses the elapsed time each call and the frame advances
            // once it reaches 0, reloading animeFrame. Example: NORMAL has animeFrame 300, so
            // setAnimeId loads 301 and later frames reload 300. A frame time of 9999 loads 10000,
            // which the < 9999 test never decrements, so those animations move only through
            // nextAnimeFrame.
            if(aniEnd == false){
                if(waitFrame <= 0){
                    waitFrame = animeFrame;
                    // End of the row: loopCount 0 loops forever, 1 ends after one pass, and n
                    // above 1 is reduced by one per pass and ends on reaching 1, giving n - 1
                    // passes.
                    if(ani[aniId].length-1 == aniIndex){
                        //アニメーション終了
                        if(1 < loopCount) loopCount--;
                        if(loopCount != 1){
                            aniIndex = 0;
                        }else{
                            aniEnd = true;
                        }

                    }else{
                        aniIndex++;
                    }
                }else if(waitFrame < 9999){
                    waitFrame = (int)(waitFrame - (GlobalData.nowTime - GlobalData.beforTime));
                }
            }
        }catch(Exception e){
            GlobalData.error = "GomuFactor:doProcess[ "+ state + " ] Error = " + e;
        }

        return;
    }
    /**************************
     *描画処理
     **************************/
    public void paintProcess(Graphics g){

        // Nothing is drawn in STATE_NON, the state after init and after the clear dance.
        if(state == STATE_NON) return;


        // The super aura alternates option 5 and 6 on animeCount parity; the counter is drawn as
        // 7-pixel digits from RANKING_NUMBER_2, the tens digit only from 10 up, both bobbing one
        // pixel with the parity. Example: superCounter 23 draws source x 14 at x-4 and source x 21
        // at x+4.
        if(superFlag){//無敵状態
            if((GlobalData.animeCount%2) == 0){
                drawOption(g,5);
            }else{
                drawOption(g,6);
            }

            if(10 <= superCounter){
                GmodeGraphicsUtil.drawImage(g,GlobalData.image[ImageConfig.RANKING_NUMBER_2],(x>>4)-4,(y>>4)-w-12-(GlobalData.animeCount%2),
                7*(superCounter/10),0,7,12);
            }
            GmodeGraphicsUtil.drawImage(g,GlobalData.image[ImageConfig.RANKING_NUMBER_2],(x>>4)+4,(y>>4)-w-12-(GlobalData.animeCount%2),
                7*(superCounter%10),0,7,12);

        }

        if(superBomCounter == 2){
            drawOption(g,3);
        }else if(superBomCounter == 1){
            drawOption(g,4);
        }




        //表情
        if(sayId >= 0){
            // Rows 0 to 3 of KARI_IMAGE are drawn above the head; id 4 is a two-piece bubble on
            // the facing side, mirrored when facing left, lifted with z and bobbing on
            // (animeCount/2)%2.
            if(sayId < 4){
            GmodeGraphicsUtil.drawImage(g,GlobalData.image[ImageConfig.KARI_IMAGE],(x>>4)-20,(y>>4)-h*2-7,0,sayId*27,40,27);
            }else if(sayId == 4){
                if(flipFlagX == true){
                    GmodeGraphicsUtil.drawImage(g,GlobalData.image[ImageConfig.PUTI_HUKIDASHI_IMAGE],
                    (x>>4)-10-18,(y>>4)-(z>>4)-h-16 + (GlobalData.animeCount/2)%2,24,18,16,16,1);

                    GmodeGraphicsUtil.drawImage(g,GlobalData.image[ImageConfig.PUTI_HUKIDASHI_IMAGE],
                    (x>>4)-10-14,(y>>4)-(z>>4)-h-14+(GlobalData.animeCount/2)%2,1,25,9,9);
                }else{
                    GmodeGraphicsUtil.drawImage(g,GlobalData.image[ImageConfig.PUTI_HUKIDASHI_IMAGE],
                    (x>>4)-10+18,(y>>4)-(z>>4)-h-16 + (GlobalData.animeCount/2)%2,24,18,16,16);

                    GmodeGraphicsUtil.drawImage(g,GlobalData.image[ImageConfig.PUTI_HUKIDASHI_IMAGE],
                        (x>>4)-10+22,(y>>4)-(z>>4)-h-14+(GlobalData.animeCount/2)%2,1,25,9,9);
                }
            }
        }


        // These states share one effect timed by animeCounter 5 to 7: a mirrored pair of option 1
        // at 5, of option 2 plus burst option 3 at 6, burst option 4 at 7, and an icon beside the
        // body throughout.
        if(state == STATE_ACTION_SUCCESS || state == STATE_COLLECTION_PUCHI || state == STATE_MAP_PUCHI || state == STATE_PUCHI_SUCCESS){
            if(animeCounter == 5){
                // Mirrored pair around x: the left copy is shifted by its width and the right copy
                // is drawn flipped at minus the offset. Example: size 0 option 1
                // {-15,-10,0,11,21,18} spans x-36 to x-15 and x+15 to x+36.
                GmodeGraphicsUtil.drawImage(g,GlobalData.image[gomuOption_imageId],
                (x>>4)+mo_option[1][size][0]-mo_option[1][size][4],(y>>4)+mo_option[1][size][1],
                mo_option[1][size][2],mo_option[1][size][3],mo_option[1][size][4],mo_option[1][size][5]);
                GmodeGraphicsUtil.drawImage(g,GlobalData.image[gomuOption_imageId],
                (x>>4)-mo_option[1][size][0],(y>>4)+mo_option[1][size][1],
                mo_option[1][size][2],mo_option[1][size][3],mo_option[1][size][4],mo_option[1][size][5],1);
            }else if(animeCounter == 6){
                GmodeGraphicsUtil.drawImage(g,GlobalData.image[gomuOption_imageId],
                (x>>4)+mo_option[2][size][0]-mo_option[2][size][4],(y>>4)+mo_option[2][size][1],
                mo_option[2][size][2],mo_option[2][size][3],mo_option[2][size][4],mo_option[2][size][5]);
                GmodeGraphicsUtil.drawImage(g,GlobalData.image[gomuOption_imageId],
                (x>>4)-mo_option[2][size][0],(y>>4)+mo_option[2][size][1],
                mo_option[2][size][2],mo_option[2][size][3],mo_option[2][size][4],mo_option[2][size][5],1);
                drawOption(g,3);
            }else if(animeCounter == 7){
                drawOption(g,4);
            }
            if(5 <= animeCounter && animeCounter <= 7){
                GmodeGraphicsUtil.drawImage(g,GlobalData.image[ImageConfig.ICON_IMAGE],(x>>4)+w/2,(y>>4)-h/2,68,0,20,24);
            }
        }
        else if(state == STATE_ACTION_FAIL || state == STATE_PUCHI_FAIL){
            // Option 0 is drawn on the facing side during the first counts of the lose animation,
            // using the same mirroring rule as the success pair.
            if(getAnimeId() == ANIME_ID_LOSE && animeCounter < 5){
                if(flipFlagX){
                    GmodeGraphicsUtil.drawImage(g,GlobalData.image[gomuOption_imageId],
                    (x>>4)-mo_option[0][size][0],(y>>4)+mo_option[0][size][1],
                    mo_option[0][size][2],mo_option[0][size][3],mo_option[0][size][4],mo_option[0][size][5],1);
                }else{
                    GmodeGraphicsUtil.drawImage(g,GlobalData.image[gomuOption_imageId],
                    (x>>4)+mo_option[0][size][0]-mo_option[0][size][4],(y>>4)+mo_option[0][size][1],
                    mo_option[0][size][2],mo_option[0][size][3],mo_option[0][size][4],mo_option[0][size][5]);
                }
            }
        }
        else if(state == STATE_STAGE_CLEAR_3){
            // Four dancers at 35 and 70 pixels either side of x 130, y 200, drawn with the frame
            // from ani_puchiDance at the character's aniIndex and a colour from danceColor at
            // GlobalData.countryId; their facing alternates with the dance count.
            int dis = 35;
            if(animeCounter == 0){
                drawPuchiDance(g,130-(dis*1),200,ani_puchiDance[aniIndex],danceColor[GlobalData.countryId],false);
                drawPuchiDance(g,130-(dis*2),200,ani_puchiDance[aniIndex],danceColor[GlobalData.countryId],false);
                drawPuchiDance(g,130+(dis*1),200,ani_puchiDance[aniIndex],danceColor[GlobalData.countryId],false);
                drawPuchiDance(g,130+(dis*2),200,ani_puchiDance[aniIndex],danceColor[GlobalData.countryId],false);
            }
            else if(animeCounter == 1){
                drawPuchiDance(g,130-(dis*1),200,ani_puchiDance[aniIndex],danceColor[GlobalData.countryId],true);
                drawPuchiDance(g,130-(dis*2),200,ani_puchiDance[aniIndex],danceColor[GlobalData.countryId],true);
                drawPuchiDance(g,130+(dis*1),200,ani_puchiDance[aniIndex],danceColor[GlobalData.countryId],true);
                drawPuchiDance(g,130+(dis*2),200,ani_puchiDance[aniIndex],danceColor[GlobalData.countryId],true);
            }
            else if(animeCounter == 2){
                drawPuchiDance(g,130-(dis*1),200,ani_puchiDance[aniIndex],danceColor[GlobalData.countryId],false);
                drawPuchiDance(g,130-(dis*2),200,ani_puchiDance[aniIndex],danceColor[GlobalData.countryId],false);
                drawPuchiDance(g,130+(dis*1),200,ani_puchiDance[aniIndex],danceColor[GlobalData.countryId],false);
                drawPuchiDance(g,130+(dis*2),200,ani_puchiDance[aniIndex],danceColor[GlobalData.countryId],false);
            }
            else if(animeCounter == 3){
                drawPuchiDance(g,130-(dis*1),200,ani_puchiDance[aniIndex],danceColor[GlobalData.countryId],true);
                drawPuchiDance(g,130-(dis*2),200,ani_puchiDance[aniIndex],danceColor[GlobalData.countryId],true);
                drawPuchiDance(g,130+(dis*1),200,ani_puchiDance[aniIndex],danceColor[GlobalData.countryId],true);
                drawPuchiDance(g,130+(dis*2),200,ani_puchiDance[aniIndex],danceColor[GlobalData.countryId],true);
            }
            else if(animeCounter == 4){
                drawPuchiDance(g,130-(dis*1),200,ani_puchiDance[aniIndex],danceColor[GlobalData.countryId],false);
                drawPuchiDance(g,130-(dis*2),200,ani_puchiDance[aniIndex],danceColor[GlobalData.countryId],false);
                drawPuchiDance(g,130+(dis*1),200,ani_puchiDance[aniIndex],danceColor[GlobalData.countryId],false);
                drawPuchiDance(g,130+(dis*2),200,ani_puchiDance[aniIndex],danceColor[GlobalData.countryId],false);
            }
        }
        else if(state == STATE_GAMEOVER){
            // Option 0 shows only while animeCounter is 1, mirrored with the facing.
            if(animeCounter == 1){
                if(flipFlagX){
                    GmodeGraphicsUtil.drawImage(g,GlobalData.image[gomuOption_imageId],
                    (x>>4)-mo_option[0][size][0],(y>>4)+mo_option[0][size][1],
                    mo_option[0][size][2],mo_option[0][size][3],mo_option[0][size][4],mo_option[0][size][5],1);
                }else{
                    GmodeGraphicsUtil.drawImage(g,GlobalData.image[gomuOption_imageId],
                    (x>>4)+mo_option[0][size][0]-mo_option[0][size][4],(y>>4)+mo_option[0][size][1],
                    mo_option[0][size][2],mo_option[0][size][3],mo_option[0][size][4],mo_option[0][size][5]);
                }
            }
        }
        else if(state == STATE_ROTATION){
            GmodeGraphicsUtil.drawImage(g,GlobalData.image[ImageConfig.ICON_IMAGE],(x>>4)+w/2,(y>>4)-h,48,0,20,24);
        }
        else if(state == STATE_RECOVER){
            // The AnimeManager was given the effect image in init and started in setState.
            am.draw(g,x>>4,y>>4);
        }
        else if(state == STATE_YAKU_FIRE){
            // Fire sprites 2 and 3 are drawn before drawGomu, behind the body; sprites 4 and 5
            // come after it further down, in front.
            if(animeCounter == 4 || animeCounter == 9){
                drawSpecial(g,2);
            }else if(5 <= animeCounter && animeCounter <= 8){
                drawSpecial(g,3);
            }
        }
        else if(state == STATE_YAKU_THUNDER && animeCounter <= 8){
            // Thunder charge flickers between sprites 0 and 1 until counter 8.
            if(animeCounter%2 == 0){
                drawSpecial(g,0);
            }else{
                drawSpecial(g,1);
            }
        }

        drawGomu(g);

        if(state == STATE_YAKU_FIRE){
            if(animeCounter == 7){
                drawSpecial(g,4);
            }else if(animeCounter == 8){
                drawSpecial(g,5);
            }
        }

    }

    /**************************
     *状態遷移
     **************************/
	public void setState(int _state){
        // Stores the state first and then prepares it; a state without a branch keeps all other
        // fields, and entering the same state again repeats its set-up, restarting its animation.
        state = _state;

        //通常状態
        if(state == STATE_STOP){
            // Standing uses the wider puchiPos_2 formation and both moving states use the tighter
            // one; all three recompute move from speed.
            move = moveDis * speed;
            this.puchiPos = puchiPos_2;
        }
        //自動移動状態
        else if(state == STATE_AUTO_RUN){
            move = moveDis * speed;
            this.puchiPos = puchiPos_1;
        }
        //キー移動状態
        else if(state == STATE_KEY_RUN){
            move = moveDis * speed;
            this.puchiPos = puchiPos_1;
        }
        //移動できない状態
        else if(state == STATE_NO_PLAY){
            setAnimeId(ANIME_ID_NORMAL,0);
        }
        //成功
        else if(state == STATE_ACTION_SUCCESS || state == STATE_MAP_PUCHI){
            // Success and map bounces start at zv 400 under za -200, as traced in mainProcess.
            animeCounter = 0;

            boundCounter = 0;
            zv = 400;
            za = -200;
            setAnimeId(ANIME_ID_JUMP,1);
        }
        //失敗
        else if(state == STATE_ACTION_FAIL){
            animeCounter = 0;
            boundCounter = 0;
            zv = 400;
            za = -200;

            ikariFlag = true;
            setAnimeId(ANIME_ID_JUMP,1);
        }
        //壁をジャンプ処理中
        else if(state == STATE_TOWER_JUMP){
            flipFlagX = false;
            setAnimeId(ANIME_ID_ROTATION,0);
        }
        else if(state == STATE_TOWER_JUMP_2){
            zv = 0;
            setAnimeId(ANIME_ID_JUMP_TOWER,1);
        }
        else if(state == GomuFactor.STATE_TOWER_BREAK){
            setLevel((y >> 4) - (z >> 4)/10 + 10,LIST_PAINT);
        }
        else if(state == GomuFactor.STATE_TOWER_BREAK2){
            animeCounter = 0;
            setAnimeId(ANIME_ID_BREAK,1);
            zv = za;
        }
        else if(state == STATE_PAINT){
            setAnimeId(ANIME_ID_PAINT,1);
        }
        else if(state == STATE_PAINT_DEL){
            setAnimeId(ANIME_ID_PAINT,1);
        }
        else if(state == STATE_STAGE_CLEAR_1){
            // Entering the clear sequence ends super mode, sends all followers home and flies
            // straight up with za 200 from zv 0.
            superFlag = false;
            puchiEscape(PuchiFactor.STATE_GO_HOME);

            za = 200;
            zv = 0;

            setAnimeId(ANIME_ID_ROTATION,0);
        }
        else if(state == STATE_STAGE_CLEAR_2){
            // From here the large sprite and image set is used whatever size init chose; z 3200
            // starts 200 pixels up, and za -60 gives a slower drop than the jumps.
            mo = mo_l;
            gomu_imageId = ImageConfig.GOMU_L_IMAGE;
            gomuOption_imageId = ImageConfig.GOMU_OPTION_L_IMAGE;
            special_imageId = ImageConfig.YAKU_SPECIAL;

            flipFlagX = false;
            z = 3200;
            za = -60;
            zv = 0;

            this.setXY(130,200);

            setAnimeId(ANIME_ID_CLEAR_JUMP,1);
            animeCounter = 0;
        }
        else if(state == GomuFactor.STATE_STAGE_CLEAR_3){
            animeCounter = 0;
            flipFlagX = false;
        }
        else if(state == STATE_GAMEOVER){
            setAnimeId(ANIME_ID_GAMEOVER,1);
            animeCounter = 0;
        }
        else if(state == STATE_ROTATION){
            GlobalData.playSe(SoundConfig.PCM_MOHU_1);
            setAnimeId(ANIME_ID_ROTATION,1);
        }
        else if(state == STATE_RECOVER){
            animeCounter = 0;
            setAnimeId(ANIME_ID_RECOVER,0);

            am.play(0,0);
        }
        else if(state == GomuFactor.STATE_YAKU_WAVE){
            setAnimeId(ANIME_ID_YAKU_WAVE,0);
            animeCounter = 0;
        }
        else if(state == GomuFactor.STATE_YAKU_FIRE){
            setAnimeId(ANIME_ID_YAKU_FIRE,0);
            animeCounter = 0;
        }
        else if(state == GomuFactor.STATE_YAKU_THUNDER){
            setAnimeId(ANIME_ID_YAKU_THUNDER,0);
            animeCounter = 0;
        }
        else if(state == GomuFactor.STATE_READY_GO){
            GlobalData.gf.setAnimeId(ANIME_ID_READY_GO,0);
        }
        else if(state == GomuFactor.STATE_COLLECTION_STOP){
            setAnimeId(ANIME_ID_NORMAL,0);

            // Restores the same paint and execution levels init sets.
            setLevel(80,LIST_PAINT);
            setLevel(LIST_LEVEL_6,LIST_EXE);
        }
        else if(state == GomuFactor.STATE_COLLECTION_PUCHI){
            animeCounter = 0;
            boundCounter = 0;

            // Reselecting the current slot jumps higher (600) than choosing a new one (400).
            if(GlobalData.puchiSound == GlobalData.collectionSelect){
                zv = 600;
                za = -200;
            }else{
                zv = 400;
                za = -200;
            }

            setAnimeId(ANIME_ID_JUMP,1);
        }
        else if(state == GomuFactor.STATE_RECORD){
            setAnimeId(ANIME_ID_NORMAL,0);
        }
        else if(state == GomuFactor.STATE_MAP_FALL){
            // The drop height is y plus 20 in the same 1/16-pixel units, so the character starts
            // about its screen y in pixels above the ground.
            z = y+20;
            zv = 0;
            za = -200;
        }
        else if(state == GomuFactor.STATE_PUCHING_SUCCESS || state == GomuFactor.STATE_PUCHING_FAIL){
            // The grab starts on the ground with animeCounter 0; mainProcess counts it up while
            // the key is held.
            animeCounter = 0;
            z=0;
            setAnimeId(ANIME_ID_PUCHING_1,0);
        }
        //ぷちを放す状態
        else if(state == GomuFactor.STATE_PUCHI_RELEASE){
            z = 0;
            mf.setPuchiFlag(0);
            setAnimeId(ANIME_ID_NORMAL,0);
        }
        else if(state == GomuFactor.STATE_PUCHI_SUCCESS){
            // animeCounter starts at 5, inside the 5 to 7 window paintProcess uses for the success
            // effects.
            animeCounter = 5;
            this.zv = 600;
            this.za = -200;
            mf.setPuchiFlag(1);
            setAnimeId(ANIME_ID_JOY_1,0);
        }
        //ぷち取り込み失敗
        else if(state == GomuFactor.STATE_PUCHI_FAIL){
            // Failure mirrors success but also sets the angry flag, scatters the followers, gives
            // the piece flag 3, plays the hurt sound and starts the lose animation.
            animeCounter = 5;
            this.zv = 600;
            this.za = -200;
            ikariFlag = true;
            puchiEscape(PuchiFactor.STATE_ESCAPE);
            mf.setPuchiFlag(3);
            GlobalData.playSe(SoundConfig.SE_ACHE);
            setAnimeId(ANIME_ID_LOSE,1);
        }
    }

    public void setState(int _state,MondaiPuchiFactor _mp){
        // Swaps the target piece: the old one drops to paint level 0, the new one goes to 1, lm3
        // is re-sorted, and only then is the state entered, so set-up that touches mf sees the new
        // piece. A null _mp clears the target.
        if(mf != null)mf.setLevel(0,LIST_PAINT);
        mf = _mp;
        if(mf != null)mf.setLevel(1,LIST_PAINT);

        GlobalData.lm3.setDrawSort();


        setState(_state);
    }

    public void setNextState(int _state){
        stateNext = _state;
    }
    public int getState(){
        return state;
    }
    public CharaBaseFactor getLastTarget(){
        return lastTarget;
    }
    public void setLastTarget(CharaBaseFactor _target){
        lastTarget = _target;
    }


    /***********************
     *移動処理
     ***********************/
    public int targetMove(){
        // Moves one step of length move toward targetX/targetY and returns 1 on arrival, 0
        // otherwise. The distances are absolute values, so the angle from UtilMath.getAtan stays
        // in the first quadrant and the signs come from disX/disY; the trig results are divided by
        // 4096, the scale they are used at here.
        int kyori;
        int tempX=0,tempY=0;
        int disX=0,disY=0;
        if(x < targetX){
            tempX = targetX - x;
            disX = move;
        }else{
            tempX = x - targetX;
            disX = -move;
        }
        if(y < targetY){
            tempY = targetY - y;
            disY = move;
        }else{
            tempY = y - targetY;
            disY = -move;
        }

        kyori = UtilMath.getSqrt(tempX*tempX+tempY*tempY);
        // Snaps once the remaining distance is within move plus targetD, so the last step lands
        // exactly on the target. Example: with move 150 and targetD 0, a target 120 units away is
        // reached at once.
        if(move + targetD < kyori){
            int kakudo=UtilMath.getAtan(tempY,tempX);

            disX = (disX * UtilMath.getCos(kakudo))/4096;
            // A zero x step also counts as facing left.
            if(disX <= 0)flipFlagX = true;
            else flipFlagX = false;
            x += disX;
            y += (disY * UtilMath.getSin(kakudo))/4096;
        }else{
            x = targetX;
            y = targetY;
            return 1;
        }
        return 0;
    }


    private int aniId     = 0;      //アニメーションID
    private int aniIndex  = 0;      //アニメーション順番
    private int aniX      = 0;         //表示画像x位置
    private int aniY      = 0;         //表示画像y位置
    /**
     * Frame duration loaded by setAnimeId; 9999 marks animations stepped by hand.
     */
    private int animeFrame  =0;     //1コマの表示時間
    /**
     * Per-state counter driving the mainProcess sequences and read by paintProcess to time
     * effects; setState resets it for the states that use it.
     */
    public int animeCounter  =0;  //アニメカウンタ特殊
    private int waitFrame   =0;     //次の画像へ行くまでの時間
    private int waitTime     = 0;   //待機アニメが始まるまでの時間
    private int loopCount    = 0;   //ループ回数

    /**
     * Set when a non-looping animation passes its last frame or by STAGE_CLEAR_2; only setAnimeId
     * clears it, and the timed frame step stops while it is set.
     */
    private boolean aniEnd = false;

    /**
     * Each ANIME_ID is a row of ani, ani_s and ani_r, and ani maps a frame index to a row of mo.
     * drawGomu reads all three with the same aniIndex, so an ani_s row needs an entry for every
     * frame of its ani row, while an empty ani_r row means no facing override.
     */
    public static final int ANIME_ID_NON = 0;
    public static final int ANIME_ID_NORMAL = 1;
    public static final int ANIME_ID_WALK = 2;
    public static final int ANIME_ID_JUMP = 3;
    public static final int ANIME_ID_LOSE = 4;
    public static final int ANIME_ID_PAINT = 5;
    public static final int ANIME_ID_WALK_BACK = 6;
    public static final int ANIME_ID_WALL_PUSH = 7;
    public static final int ANIME_ID_WALL_PUSH_2 = 8;
    public static final int ANIME_ID_WALL_PUSH_3 = 9;
    public static final int ANIME_ID_JUMP_TOWER = 10;
    public static final int ANIME_ID_BREAK = 11;
    public static final int ANIME_ID_ANGRY_WAIT = 12;
    public static final int ANIME_ID_ANGRY_WALK = 13;
    public static final int ANIME_ID_JOY_1 = 14;
    public static final int ANIME_ID_JOY_WALK = 15;
    public static final int ANIME_ID_CLEAR_JUMP = 16;
    public static final int ANIME_ID_CLEAR_DANCE = 17;
    public static final int ANIME_ID_GAMEOVER = 18;
    public static final int ANIME_ID_GAMEOVER_2 = 19;
    public static final int ANIME_ID_ROTATION = 20;
    public static final int ANIME_ID_THUNDER = 21;
    public static final int ANIME_ID_SUPER_WAIT = 22;
    public static final int ANIME_ID_SUPER_WALK = 23;
    public static final int ANIME_ID_RECOVER = 24;
    public static final int ANIME_ID_READY_GO = 25;
    public static final int ANIME_ID_YAKU_WAVE = 26;
    public static final int ANIME_ID_YAKU_FIRE = 27;
    public static final int ANIME_ID_YAKU_THUNDER = 28;
    public static final int ANIME_ID_WAIT_BLUE = 29;
    public static final int ANIME_ID_WAIT_RED = 30;
    public static final int ANIME_ID_WAIT_YELLOW = 31;
    public static final int ANIME_ID_PUCHING_1 = 32;
    public static final int ANIME_ID_PUCHING_2 = 33;

    //アニメーションごとのコマ(mo_lのindex)
    private int[][] ani = {
        {M_ID_NORMAL_1},
        {M_ID_NORMAL_1,M_ID_NORMAL_2},
        {M_ID_NORMAL_1,M_ID_WALK_1,M_ID_NORMAL_1,M_ID_WALK_2},
        {M_ID_NORMAL_1,M_ID_DOWN_1,M_ID_DOWN_2,M_ID_DOWN_2,M_ID_DOWN_2,M_ID_DOWN_3,M_ID_JOY_1},
        {M_ID_FAIL_3,M_ID_FAIL_1,M_ID_FAIL_1,M_ID_FAIL_1,M_ID_FAIL_2,M_ID_BLUE_1},
        {M_ID_PAINT_1,M_ID_PAINT_2,M_ID_PAINT_3,M_ID_PAINT_4,M_ID_PAINT_5,M_ID_PAINT_1},
        {M_ID_WALK_BACK_1,M_ID_WALK_BACK_2,M_ID_WALK_BACK_1,M_ID_WALK_BACK_3},
        {M_ID_WALL_PUSH_1,M_ID_WALL_PUSH_2},
        {M_ID_WALL_PUSH_3,M_ID_WALL_PUSH_4},
        {M_ID_WALL_PUSH_5,M_ID_WALL_PUSH_6},
        {M_ID_DOWN_2},
        {M_ID_DOWN_3,M_ID_DOWN_2},
        {M_ID_ANGRY_1,M_ID_ANGRY_2},
        {M_ID_ANGRY_1,M_ID_ANGRY_3,M_ID_ANGRY_1,M_ID_ANGRY_4},
        {M_ID_JOY_1,M_ID_JOY_2},
        {M_ID_JOY_1,M_ID_JOY_3,M_ID_JOY_1,M_ID_JOY_4},
        {M_ID_CLEAR_JUMP_2,M_ID_CLEAR_JUMP_1,M_ID_CLEAR_JUMP_2,M_ID_CLEAR_JUMP_3,M_ID_CLEAR_JUMP_1},
        {M_ID_CLEAR_DANCE_2,M_ID_CLEAR_DANCE_3,M_ID_CLEAR_DANCE_2,M_ID_CLEAR_DANCE_3,M_ID_CLEAR_DANCE_2,M_ID_CLEAR_DANCE_3,M_ID_CLEAR_DANCE_1},
        {M_ID_FAIL_3,M_ID_FAIL_2,M_ID_FALL_1,M_ID_FALL_2,M_ID_FALL_3,M_ID_FALL_4},
        {M_ID_FALL_5,M_ID_FALL_6},
        {M_ID_ROTATION_1,M_ID_ROTATION_2,M_ID_ROTATION_2,M_ID_ROTATION_1,M_ID_NORMAL_1},
        {M_ID_ANGRY_2},
        {M_ID_ANGRY_1,M_ID_ANGRY_2},
        {M_ID_ANGRY_1,M_ID_ANGRY_3,M_ID_ANGRY_1,M_ID_ANGRY_4},
        {M_ID_CLEAR_JUMP_1,M_ID_CLEAR_JUMP_3},
        {M_ID_READY_GO},
        {M_ID_YAKU},
        {M_ID_ANGRY_2},
        {M_ID_WALL_PUSH_3,M_ID_YAKU},
        {M_ID_WAIT_BLUE_2,M_ID_WAIT_BLUE_1,M_ID_WAIT_BLUE_2,M_ID_WAIT_BLUE_1},
        {M_ID_WAIT_RED_2,M_ID_WAIT_RED_1,M_ID_WAIT_RED_2,M_ID_WAIT_RED_1},
        {M_ID_WAIT_YELLOW_1,M_ID_WAIT_YELLOW_2},
        {M_ID_PUCHI_1},
        {M_ID_PUCHI_2},
    };

    /**************************
     *アニメ状態遷移
     **************************/
    public int getAnimeId(){
        return aniId;
    }
    public void setAnimeId(int _aniId,int _loopCount){
        // Restarts at frame 0 with the given loop count and clears the sprite offsets and aniEnd,
        // then sets the frame duration: most ids also clear the bubble, the joy ids set the
        // persistent bubble 4, and an id without a branch keeps the previous animeFrame and
        // bubble.
        aniId    = _aniId;
        aniIndex = 0;
        loopCount = _loopCount;

        aniX      = 0;
        aniY      = 0;
        aniEnd = false;

        if(this.aniId == ANIME_ID_NORMAL){//普通
            animeFrame = 300;
            this.setSay(-1,0);
        }
        else if(this.aniId == ANIME_ID_WALK){//歩く
            animeFrame = 0;
            this.setSay(-1,0);
        }
        else if(this.aniId == ANIME_ID_JUMP){//飛ぶ
            animeFrame = 0;
            this.setSay(-1,0);
        }
        else if(this.aniId == ANIME_ID_LOSE){//落ちる
            animeFrame = 0;
            this.setSay(-1,0);
        }
        else if(_aniId == ANIME_ID_JUMP_TOWER){//塔ジャンプ
            animeFrame = 0;
            this.setSay(-1,0);
        }
        else if(_aniId == ANIME_ID_PAINT){//塗る
            animeFrame = 0;
            this.setSay(-1,0);
        }
        else if(_aniId == ANIME_ID_WALL_PUSH){//壁押し
            animeFrame = 200;
            this.setSay(-1,0);
        }
        else if(_aniId == ANIME_ID_WALL_PUSH_2){//壁押し
            animeFrame = 200;
            this.setSay(-1,0);
        }
        else if(_aniId == ANIME_ID_WALL_PUSH_3){//壁押し
            animeFrame = 200;
            this.setSay(-1,0);
        }
        else if(_aniId == ANIME_ID_ANGRY_WAIT){//怒る
            animeFrame = 0;
            this.setSay(-1,0);
        }
        else if(_aniId == ANIME_ID_ANGRY_WALK){//怒る
            animeFrame = 0;
        }
        //喜び
        else if(_aniId == ANIME_ID_JOY_1){
            animeFrame = 300;
            this.setSay(4,-1);
        }
        else if(_aniId == ANIME_ID_JOY_WALK){
            animeFrame = 0;
            this.setSay(4,-1);
        }
        else if(_aniId == ANIME_ID_CLEAR_JUMP){//ステージクリアのジャンプ
            animeFrame = 9999;
            this.setSay(-1,0);
        }else if(_aniId == ANIME_ID_CLEAR_DANCE){//ステージクリアのダンス
            animeFrame = 0;
        }else if(_aniId == ANIME_ID_GAMEOVER){//ゲームオーバー
            animeFrame = 9999;
            this.setSay(-1,0);
        }else if(_aniId == ANIME_ID_GAMEOVER_2){//ゲームオーバー2
            animeFrame = 100;
        }else if(_aniId == ANIME_ID_ROTATION){//回転
            animeFrame = 0;
            this.setSay(-1,0);
        }else if(_aniId == ANIME_ID_THUNDER){//雷
            animeFrame = 0;
        }else if(_aniId == ANIME_ID_SUPER_WAIT){//無敵待機
            animeFrame = 0;
        }else if(_aniId == ANIME_ID_SUPER_WALK){//無敵歩き

            animeFrame = 0;
        }else if(_aniId == ANIME_ID_RECOVER){//回復
            animeFrame = 200;
        }else if(_aniId == ANIME_ID_READY_GO){//レディゴー

            animeFrame = 200;
        }
        else if(_aniId == ANIME_ID_YAKU_WAVE){//特殊技波

            animeFrame = 0;
        }
        else if(_aniId == ANIME_ID_YAKU_FIRE){//特殊技炎

            animeFrame = 0;
        }
        else if(_aniId == ANIME_ID_YAKU_THUNDER){//特殊技雷

            animeFrame = 9999;
        }
        else if(_aniId == ANIME_ID_WAIT_BLUE){//待機 青

            animeFrame = 300;
        }
        else if(_aniId == ANIME_ID_WAIT_RED){//待機 赤

            animeFrame = 300;
        }
        else if(_aniId == ANIME_ID_WAIT_YELLOW){//待機 黄

            animeFrame = 500;
        }

        // The extra 1 keeps a frame time of 0 on frame 0 for at least one call, and turns 9999
        // into 10000, which mainProcess never decrements.
        waitFrame  = animeFrame+1;
        return;
    }


    public void nextAnimeFrame(){
                    // Manual step with the same end-of-row rule as the timed step in mainProcess;
                    // it does not look at aniEnd or waitFrame.
                    if(ani[aniId].length-1 == aniIndex){
                        //アニメーション終了
                        if(1 < loopCount) loopCount--;
                        if(loopCount != 1){
                            aniIndex = 0;
                        }else{
                            aniEnd = true;
                        }
                    }else{
                        aniIndex++;
                    }
    }

    /***********************
     *アニメーション描画処理
     ***********************/
    public void drawGomu(Graphics g){
        int id = 0;
        // Shadow kind per frame from ani_s: 0 chooses by height (large up to 3 pixels, small up to
        // 40, none above), 1 none, 2 always large, 3 always small. The shift binds before the
        // comparison, so these tests use pixels. Example: z 800 is 50 pixels, so no shadow.
        if(ani_s[aniId][aniIndex] == 0){
            if(40 < z >> 4){
                //影なし
                id = -1;
            }else if(3 < z >> 4){
                //小さい影
                id = 1;
            }else{
                //大きい影
                id = 0;
            }
        }else if(ani_s[aniId][aniIndex] == 1){
            id = -1;
        }else if(ani_s[aniId][aniIndex] == 2){
            id = 0;
        }else if(ani_s[aniId][aniIndex] == 3){
            id = 1;
        }


        boolean ff = flipFlagX;
        // ani_r can invert the facing per frame: ROTATION's row flips frames 2 and 3 to spin, and
        // the blue and red waits flip frame 2.
        if(ani_r[aniId].length == 0 || ani_r[aniId][aniIndex] == 0){
            ff = flipFlagX;
        }else{
            ff = !flipFlagX;
        }



        // A mirrored body is placed at x minus offset minus width, the reflection of the normal
        // span about x. Example: large frame 0 has offset -18 and width 30, spanning x-18 to x+12
        // normally and x-12 to x+18 mirrored. aniX is subtracted when mirrored so shifts follow
        // the facing; the shadow keeps its unmirrored offset at ground y while the body is raised
        // by z.
        if(ff == true){
            if(id >=0)
            GmodeGraphicsUtil.drawImage(g,GlobalData.image[gomuOption_imageId],
            (x >> 4) + mo_s[id][size][0] - aniX,
            (y >> 4) + mo_s[id][size][1] + aniY,
            mo_s[id][size][2],mo_s[id][size][3],mo_s[id][size][4],mo_s[id][size][5]);
            id = ani[aniId][aniIndex];
            GmodeGraphicsUtil.drawImage(g,GlobalData.image[gomu_imageId],
            (x >> 4) - mo[id][0] - mo[id][4] - aniX,  (y >> 4) - (z >> 4) + mo[id][1] + aniY,  mo[id][2],mo[id][3],mo[id][4],mo[id][5],1);
        }else{
            if(id >=0)
            GmodeGraphicsUtil.drawImage(g,GlobalData.image[gomuOption_imageId],
            (x >> 4) + mo_s[id][size][0] + aniX,
            (y >> 4) + mo_s[id][size][1] + aniY,
            mo_s[id][size][2],mo_s[id][size][3],mo_s[id][size][4],mo_s[id][size][5]);
            id = ani[aniId][aniIndex];
            GmodeGraphicsUtil.drawImage(g,GlobalData.image[gomu_imageId],
            (x >> 4) + mo[id][0] + aniX,  (y >> 4) - (z >> 4) + mo[id][1] + aniY, mo[id][2],mo[id][3],mo[id][4],mo[id][5]);
        }
    }

    /***********************
     *画像描画関数(ループ時は端で折り返して描画)
     ***********************/
    private void utilDrawImage(Graphics g,Image _image,int _x,int _y, int _px,int _py,int _w,int _h, int _tra){
        if(GlobalData.gomuLoopFlag == 0){
            GmodeGraphicsUtil.drawImage(g,_image,_x,_y,_px,_py,_w,_h,_tra);
        }else{
            if(flipFlagX){//左方向
                if(_x < GlobalData.mp[0][0].getX()){
                    int dx = GlobalData.mp[0][0].getX() - _x;
                    GmodeGraphicsUtil.drawImage(g,_image,GlobalData.mp[GlobalData.puzzleSizeX-1][0].getX()
                    + GlobalData.mp[0][0].getWidth() - dx,_y,
                    _px + (w - dx),_py,dx,_h,_tra);

                    GmodeGraphicsUtil.drawImage(g,_image,GlobalData.mp[0][0].getX(),_y,_px,_py,_w- dx,_h,_tra);
                }else if(GlobalData.mp[GlobalData.puzzleSizeX-1][0].getX()
                    + GlobalData.mp[0][0].getWidth() < _x){
                    int dx = _x - GlobalData.mp[GlobalData.puzzleSizeX-1][0].getX()
                    + GlobalData.mp[0][0].getWidth();
                    GmodeGraphicsUtil.drawImage(g,_image,_x,_y,_px + (w - dx),_py,w-dx,_h,_tra);

                    GmodeGraphicsUtil.drawImage(g,_image,GlobalData.mp[0][0].getX(),_y,_px,_py,dx,_h,_tra);
                }else{

                    GmodeGraphicsUtil.drawImage(g,_image,_x,_y,_px,_py,_w,_h,_tra);
                }
            }else{//右方向
                if(_x < GlobalData.mp[0][0].getX()){
                    int dx = GlobalData.mp[0][0].getX() - _x;
                    GmodeGraphicsUtil.drawImage(g,_image,GlobalData.mp[GlobalData.puzzleSizeX-1][0].getX()
                    + GlobalData.mp[0][0].getWidth() - dx,_y,
                    _px,_py,dx,_h,_tra);

                    GmodeGraphicsUtil.drawImage(g,_image,GlobalData.mp[0][0].getX(),_y,_px + dx,_py,_w-dx,_h,_tra);
                }else if(GlobalData.mp[GlobalData.puzzleSizeX-1][0].getX()
                    + GlobalData.mp[0][0].getWidth() < _x){
                    int dx = _x - GlobalData.mp[GlobalData.puzzleSizeX-1][0].getX()
                    + GlobalData.mp[0][0].getWidth();
                    GmodeGraphicsUtil.drawImage(g,_image,_x,_y,_px,_py,w-dx,_h,_tra);

                    GmodeGraphicsUtil.drawImage(g,_image,GlobalData.mp[0][0].getX(),_y,_px + dx,_py,dx,_h,_tra);
                }else{
                    GmodeGraphicsUtil.drawImage(g,_image,_x,_y,_px,_py,_w,_h,_tra);
                }
            }

        }



    }


    public static void drawPuchiDance(Graphics g,int _x,int _y,int _counter,int _color,boolean _flip){
        // Static helper: _color 0, 1 and any other value pick images 47, 48 and 49; _counter picks
        // a 32-pixel-wide cell, and the figure is anchored at its bottom centre.
        int imageId = 0;
        if(_color == 0){
            imageId = 47;
        }else if(_color == 1){
            imageId = 48;
        }else{
            imageId = 49;
        }
        if(_flip){
            GmodeGraphicsUtil.drawImage(g,GlobalData.image[imageId],_x-16,_y-28,_counter*32,0,32,28,1);
        }else{
            GmodeGraphicsUtil.drawImage(g,GlobalData.image[imageId],_x-16,_y-28,_counter*32,0,32,28);
        }

    }


    private void drawOption(Graphics g,int _id){
                // Draws option sprite _id for the current size at its table offset from the ground
                // position, ignoring z and facing.
                GmodeGraphicsUtil.drawImage(g,GlobalData.image[gomuOption_imageId],
                (x >> 4) + mo_option[_id][size][0],  (y >> 4) + mo_option[_id][size][1] ,mo_option[_id][size][2],mo_option[_id][size][3],
                mo_option[_id][size][4],mo_option[_id][size][5]);

    }

    private void drawSpecial(Graphics g,int _id){
        // Same as drawOption but from the special-move image and mo_special.
        GmodeGraphicsUtil.drawImage(g,GlobalData.image[special_imageId],
        (x >> 4) + mo_special[_id][size][0],  (y >> 4) + mo_special[_id][size][1] , mo_special[_id][size][2],mo_special[_id][size][3],
        mo_special[_id][size][4],mo_special[_id][size][5]);
    }



	/**ジャンプ**/
	public void setJump(int _hei){
         // Takes the target height in pixels; za -100 and the launch speed UtilMath.getStartPower
         // returns for that height in fixed point feed the TOWER_JUMP branch.
         targetZ = _hei;

         za = -100;
         zv = UtilMath.getStartPower(_hei<<4,za);

         this.setState(GomuFactor.STATE_TOWER_JUMP);
         return;
	}

    /** Z軸 **/
	public void setZ(int _z){
        // Converts between pixels and the fixed-point z: setZ(3) stores 48 and getZ then returns
        // 3.
        z = (_z <<4);
        return;
    }
	public void addZ(int _z){
        z += (_z << 4);
        return;
    }
	public int getZ(){
	    return z>>4;
	}
	public int getOptionX(int _index){
	    // Follower _index (0 to 8) position in fixed point: the current table's pixel offset
	    // shifted left by 4 and added to x. Example: standing, direction 0, index 0 uses {-30,
	    // 40}, giving x - 480 and y + 640.
	    return this.x + (puchiPos[this.puchiPosFlag][_index][0] << 4);
	}
	public int getOptionY(int _index){
	    return this.y + (puchiPos[this.puchiPosFlag][_index][1] << 4);
	}

    /*************************
     *歩く速度を設定する
    *************************/
    public void setWalkSpeed(int _speed){
        // Stores one more than the argument, so setWalkSpeed(0) still gives one moveDis per step,
        // and move changes at once. Example: size 1 with setWalkSpeed(2) gives 3 * 35 = 105.
        speed = _speed + 1;
        move = speed * moveDis;
    }

    /*************************
     *取り込んでいるぷちを逃がす
    *************************/
    public void puchiEscape(int _state){
        // Averages the positions of active followers (non-null and not in STATE_NON), then sends
        // each away from that centre through setEscape and removes it from GlobalData.pf; with
        // none active it returns without change. The local size counts followers and hides the
        // board-size field here. Example: followers at x 100 and 131 give a centre of 115.
        int centerX = 0;
        int centerY = 0;
        int size    = 0;
        for(int i=0;i<GlobalData.pf.length;i++){
            if(GlobalData.pf[i] == null) continue;
            if(GlobalData.pf[i].getState() == PuchiFactor.STATE_NON){
                continue;
            }

            centerX += GlobalData.pf[i].getX();
            centerY += GlobalData.pf[i].getY();
            size++;
        }
        if(size <= 0) return;

        centerX /= size;
        centerY /= size;

        //中心点から散らばらせる
        for(int i=0;i<GlobalData.pf.length;i++){
            if(GlobalData.pf[i] == null) continue;
            if(GlobalData.pf[i].getState() == PuchiFactor.STATE_NON){
                continue;
            }

            GlobalData.pf[i].setEscape(_state,centerX,centerY);

            // Clearing the slot leaves the follower to its escape state, and later scans of pf no
            // longer count it.
            GlobalData.pf[i] = null;
        }
    }


    /************************
     * 無敵状態設定
     ************************/
    public void setSuperFlag(boolean _flag){
        // Enabling records the current cell so the cell the character stands on is not broken;
        // disabling leaves superCounter as it is.
        superFlag = _flag;

        if(superFlag == true){
            nowCursorX = GlobalData.cursorX;
            nowCursorY = GlobalData.cursorY;
        }

    }
    public boolean getSuperFlag(){
        return superFlag;
    }
    public void setSuperCounter(int _counter){
        superCounter = _counter;
    }


    public void setRecover(int _recoverLife){
        recoverLife = _recoverLife;
        setState(STATE_RECOVER);
    }

	public void setSay(int _id,int _counter){
        // A counter of -1 keeps the bubble until the next setSay; any other counter n clears it
        // after n + 1 calls of mainProcess.
        sayId=_id;
        sayCounter=_counter;
	}

}
