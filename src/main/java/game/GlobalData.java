/*
 * Holds the game's shared state in static fields, plus the helpers that act on it: sound playback
 * over four fixed tracks, scratchpad persistence, pooled effect objects, image building by
 * patching resource bytes, and a few dialog and window painters. Screens read and write these
 * fields directly, and init must run first to store the MainScreen. Persistence uses one
 * scratchpad layout: a 43-byte settings header at offset 0, then 468 nine-byte puzzle records,
 * nine 8-byte counters, fifteen collection flags, and a continue block at byte 4342. save_All,
 * save_1, save_2, save_3 and saveContinue each rewrite one slice of that layout at a fixed offset.
 * loadContinue must read back in exactly the order saveContinue writes, and it needs puzzleType,
 * the mp grid and gameSub ready before it runs.
 */
package game;

import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Image;

import game.factor.BombEffectFactor;
import game.factor.CursorLineFactor;
import game.factor.FukidashiFactor;
import game.factor.GomuFactor;
import game.factor.HealEffectFactor;
import game.factor.HinaFactor;
import game.factor.HintBarXFactor;
import game.factor.HintBarYFactor;
import game.factor.MessageWindowFactor;
import game.factor.MondaiPuchiFactor;
import game.factor.PuchiFactor;
import game.factor.ScoreFactor;
import game.factor.YakuFireFactor;
import game.factor.YakuThunderFactor;
import game.factor.YakuWaveFactor;
import game.subscreen.GameSubScreen;
import game.subscreen.TitleSubScreen;
import game.util.AnimeData;
import game.util.FileIO;
import game.util.ListManager;
import game.util.UtilDraw;
import game.util.UtilMath;

import gmode.appbase.core.GmodeGraphics;
import gmode.appbase.core.GmodeGraphicsUtil;
import gmode.appbase.core.GmodeSoundData;
import gmode.appbase.core.GmodeSoundPlayer;
import gmode.framework.io.StreamFactory;
import gmode.io.StreamCloser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import javax.microedition.io.StreamConnection;

/** 
 * ゲーム・グローバルデータ集
 */
public class GlobalData
{
  
  /**
   * Text of the last caught persistence failure; each load and save method writes its own prefix
   * followed by the exception, and nothing here clears it.
   */
  public static String error = null;
  public static final boolean debugFlag=false;
  public static int modelFlag = 0;
  public static GmodeGraphics gg = new GmodeGraphics(); 
  /**
   * setState only writes stateNext; state and stateBefor are not changed anywhere in this class,
   * so the switch to stateNext happens wherever they are consumed.
   */
  public static int state,stateNext,stateBefor;

  public static int fontWidth,fontHeight;
  public static Font smallFont,bigFont;
  
  public static int bgmId = -1;                         //現在再生中のBGM
  public static int resumeFlag = 0;
  public static int vibrationCounter = 0;
  public static int webToFlag = 0;
 
  public final static int screenWidth = 240;            //スクリーンサイズ（幅）
  public final static int screenHeight = 240;           //スクリーンサイズ（高さ）
  public static int[] BACK_COLOR = { 255, 255, 255 };   //背景色
  
  /**
   * Both labels start at -1 and change only through setSoftKey, which stores the ids as given with
   * no check against the SOFT_KEY_ constants.
   */
  public static int softKeyLabelR= -1;                  //ソフトキーラベル（右）
  public static int softKeyLabelL= -1;                  //ソフトキーラベル（左）
  public final static int SOFT_KEY_NULL = 0;            //何も無し
  public final static int SOFT_KEY_END = 1;             //YES/NO
  public final static int SOFT_KEY_BACK = 2;            //戻る(タイトル or パズル選択)
  public final static int SOFT_KEY_MENU = 3;            //中断
  public final static int SOFT_KEY_KARI = 4;            //仮決定
  public final static int SOFT_KEY_PUCHI = 5;           //ぷちリセット
  public final static int SOFT_KEY_KETTEI = 6;          //決定
  public final static int SOFT_KEY_LEVEL = 7;           //難易度変更
  public final static int SOFT_KEY_ADVANCE = 8;         //上級
  public final static int SOFT_KEY_WEB = 9;             //WEB
  public final static int SOFT_KEY_CATALOG = 10;        //取説
  /**
   * Entry n holds n for n = 0..10, so looking up a SOFT_KEY_ constant returns the same value.
   */
  public final static int[] softKeyLabel = 
  {0,1,2,3,4,5,6,7,8,9,10 };
  public static int softKeyLabelR_Navi = 0;             //仙人のソフトキーラベル
  public static int softKeyLabelL_Navi = 0;             //仙人のソフトキーラベル
  
  /**
   * Three separate draw lists; loadContinue adds every restored piece in pf to lm.
   */
  public static ListManager lm = new ListManager();     //描画管理用リスト1(背景４)
  public static ListManager lm2 = new ListManager();    //描画管理用リスト2(ぷちくん３)
  public static ListManager lm3 = new ListManager();    //描画管理用リスト3(エフェクト１)
  
  public static MainScreen main = null;                 //メインスクリーン
  public static TitleSubScreen titleSub = null;         //タイトルスクリーン
  public static GameSubScreen gameSub = null;           //ゲームスクリーン

  public static String[] str = null;                    // 文字列
  public static Image[] image = null;                   // イメージハンドル
  public static Image image_bgPart = null;
  public static Image image_counterFrame = null;        // カウンターの枠画像
  public static Image image_puthi = null;               // 破片画像データ
  public static Image image_hina = null;                // 仙人画像
  public static int imageId_hina = -1;                  // 仙人画像id
  public static Image image_puttin_blue = null;         // 変体の破片
  public static Image image_puttin_red = null;          // 変体の破片
  public static Image image_puttin_yellow = null;       // 変体の破片
  /**
   * 4 + 3 + 6 gives 13 slots.
   */
  public static Image[] image_collectionPuchi = new Image[4 + 3 + 6];   //画像コレクションＭＥＮＵ用ぷちくん
  
  /**
   * Track numbers 0 to 3 are shared by every play and stop call below. Playing on a track first
   * stops whatever is on it, so each track holds one sound at a time.
   */
  public static int BGM_TRACK = 0;                      // BGM再生用のトラック番号
  public static int SE_TRACK = 1;                       // SE1 再生用のトラック番号
  public static int SE2_TRACK = 2;                      // SE2 再生用のトラック番号
  public static int VOICE_TRACK = 3;                    // ボイス再生用のトラック番号
  public static int[][] soundAddress = null ;           // サウンドデータのアドレス
  /**
   * Indexed by sound id. soundSize bounds the ids that playBgm, playSound and playVoice accept, so
   * while soundSize is 0 every id of 0 or more is ignored.
   */
  public static GmodeSoundData[] soundData = null;
  /**
   * -1 means no BGM is recorded. playBgm skips a request for the id held here, and replayBgm
   * clears it to force a restart.
   */
  private static int nowBgm = -1;                       // 現在鳴っているBGM
  public static int puchiSoundId;                       // 消えるときのSE
  public static int soundSize = 0;
  
  public static int puchiInCounter_1;                   //効果音のタイミング調整用
  public static int puchiInCounter_2;                   //効果音のタイミング調整用
  
  public static int[][] puzzleDataAddress=null;         //パズル毎のデータアドレス
  /**
   * Fixes the size of the three record arrays and of the saved record block: each puzzle takes 9
   * bytes, so 468 × 9 = 4212 bytes.
   */
  public static final int PUZZLE_NO = 468;              // 名画の数
  public static int puzzleNumber=0;
  public static String[] puzzleTitle = null;
  public static int[] puzzleType = null;
  public static int[] puzzleCountryId = null;
  public static int[] puzzleGenre = null;
  public static int[][][] puzzleData_c = null;          // [問題パズルID][x][y] 誤り（大タイル）パズルデータ[0-1]
  public static int[][][] puzzleData_m = null;          // [問題パズルID][x][y] 答え（大タイル）パズルデータ[0-1]
  public static int[] recordScore=new int[PUZZLE_NO];
  public static int[] recordTime=new int[PUZZLE_NO];
  /**
   * Saved as one byte and read back through a byte cast, so the -1 that initSaveData sets is
   * written as 255 and restored as -1.
   */
  public static byte[] recordRank=new byte[PUZZLE_NO];
  
  public static int[][] edge2GroupAddress=null;         //<色分けグループアドレス>
  public static byte[][] edge2GroupData=null;
  public static int[][] edge2SequenceAddress=null;      //<色分けシーケンスアドレス>
  public static byte[][] edge2SequenceData=null;
  
  public final static int PUCHI_SIZE=9;
  /**
   * Nine slots. saveContinue stores one byte per slot: 0 when the slot is null or in STATE_NON,
   * otherwise getType() + 1.
   */
  public static PuchiFactor[] pf = new PuchiFactor[PUCHI_SIZE];
  public static PuchiFactor pf2 = new PuchiFactor();    //アニメーション用
  
  /**
   * Board grid indexed [x][y]. Only the first puzzleSizeX by puzzleSizeY cells are saved or
   * restored, so both sizes must stay at or below 20 and those cells must be non-null before
   * saveContinue or loadContinue runs.
   */
  public static MondaiPuchiFactor[][] mp = new MondaiPuchiFactor[20][20];
  public static MondaiPuchiFactor mp2 = null;            //アニメーション用
  
  public static GomuFactor gf = new GomuFactor();
  public static GomuFactor gf2 = new GomuFactor();
  public static HinaFactor hf = new HinaFactor();
  public static HinaFactor hf2 = new HinaFactor();
  /**
   * Four speech-bubble slots; initSay must fill them before setSay runs, because setSay calls
   * getState on each slot without a null check.
   */
  public static FukidashiFactor[] ff = new FukidashiFactor[4];
  public static CursorLineFactor cf = new CursorLineFactor();
  public static HintBarXFactor hb_x = new HintBarXFactor();
  public static HintBarYFactor hb_y = new HintBarYFactor();
  /**
   * Pool of ten effects handed out by getBombEffectFactor; slots are created on first scan.
   */
  public static BombEffectFactor[] bf = new BombEffectFactor[10];
  public static YakuThunderFactor ytf[] = new YakuThunderFactor[15];
  public static YakuThunderFactor demoThunder = null;
  public static YakuFireFactor yff[] = new YakuFireFactor[16*3];
  public static YakuWaveFactor ywf[] = new YakuWaveFactor[6];
  public static HealEffectFactor hef = new HealEffectFactor();
  public static int thunderJinFlag = 0;                  //0:通常 / 1:緊張
  public static MessageWindowFactor mwf = new MessageWindowFactor();
  public static int messageCount = 0;                    //玩具選択画面用の失敗カウンタ
  /**
   * Sixty score popups, created lazily by setScoreObject.
   */
  public static ScoreFactor sf[] = new ScoreFactor[60];
  public static int onePuchiScore=50;

  public static AnimeData[] puchiAnimeData = new AnimeData[3];
  public static AnimeData[] gomuAnimeData = new AnimeData[2];
  
  public static int nowQuizData[][]=null;               //今選択されているパズルのデータ(ゲーム用のデータ)
  public static int gameClearFlag = 0;                  //クリアのセリフを言う判定
  
  public static int puzzlePosX = 0;                     //パズルを表示する座標
  public static int puzzlePosY = 0;
  public static int puzzleWidth=0;                      //１ぷちくんのドット幅、高さ
  public static int puzzleHeight=0;
  public static int puzzleSizeX=0;                      //パズルの横、縦幅
  public static int puzzleSizeY=0;
  public static int cursorX=0;                          //カーソルの位置
  public static int cursorY=0;
  /**
   * Saved as a single byte in the continue block and masked with 255 on reload.
   */
  public static int life =5;                            //残りのハート数
  public static int faildCounter=0;                     //失敗短縮判定用カウンタ
  public static int puchiContinue=0;
  /**
   * combTime and combCounter are saved as 16 bits each, so values above 65535 lose their upper
   * bits; 300 is stored as bytes 1 and 44.
   */
  public static int combTime=0;                         //コンビボーナスが発生中かの判定（タイム）
  public static int combCounter=0;                      //コンビボーナスが発生中かの判定（個数）
  public static int yakuKind = 0;                       //0:岩射 / 1:波導 / 2:雷迅 
  public static int yakuSize = 0;                       //０：小 / １：中
  
  public static int countryLevel = 0;                   //国選択時の難易度
  public static int countryId = 0;                      //国ID
  public static int hinaImageId = -1;                   //仙人イメージID
  public static int puchiImageId = -1;                  //ぷちくんイメージID
  public static int puchiImageType = -1;                //ぷちくんイメージType
  public static int bgBarImageId = -1;                  //背景イメージID
  public static int counterFrameImageId = -1;           //カウンターフレーム画像のid
  public static int gameBgmId = -1;                     //再生するゲームBGMのID
  
  public static int collectionSelect = 0;               //プレイ画面で選択してるぷちくん(collectionFlag[]の位置を示す)
  public static int collectionSelect2 = 0;              //collectionSelectを汎用
  public static int collectionSelect3 = 0;              //タイムアタック用
  public static int collectionPuchiFlag = 0;            //ぷちくんをタッチしたかの判定
  public static int collectionPuchiFlag2 = 0;           //ぷちくんを裏返ししたかの判定
  
  /**
   * The RESULT_ constants index result_puchi. saveContinue stores every index except
   * RESULT_TIME_AVERAGE (3), so that entry keeps its in-memory value across a continue.
   */
  public final static int RESULT_PUCHI_COUNT = 0;       //発見したぷちくんの上限数
  public final static int RESULT_SUCCESS_COUNT = 1;     //成功した上限数
  public final static int RESULT_COUNT_AVERAGE = 2;     //成功平均回数
  public final static int RESULT_TIME_AVERAGE = 3;      //成功平均時間
  public final static int RESULT_SUCCESS_CONTINUE = 4;  //成功数連続
  public final static int RESULT_YAKU_COUNT = 5;        //使った薬の回数
  public final static int RESULT_YAKU_PUCHI_COUNT = 6;  //薬で救ったぷちくんの上限数
  public final static int RESULT_COMB_MAX = 7;          //最大同時に消えた数
  public final static int RESULT_COMB_COUNT = 8;        //コンボした上限回数
  public final static int RESULT_SIZE = 9;
  /**
   * Nine entries each, the same count as RESULT_SIZE.
   */
  public static int[] result_1 = { 11, 12, 13, 14, 15, 16, 17, 18, 19 };
  public static int[] result_2 = { 20, 20, 21, 22, 20, 20, 20, 20, 20 };
  
  /**
   * continueFlag through puchiPosFlag, then gameFirstFlag, gameFirstFlag_2, congratulationsFlag,
   * naviFlag, puchiSound, rankingBgmId, newCountryId and newCollectionId, in that order, form the
   * settings header. Each value is written as one byte, so only its low 8 bits survive: 300 is
   * stored as 44.
   */
  public static int continueFlag = 0;                   //コンテニューができるかの判定（0：不可　1：可能）
  public static int rankingOpenFlag = 0;               //ランキングを申請するかの判定（0：申請しない　1：申請する）
  /**
   * vol multiplies this by 20 for every track, so the default 3 gives a track volume of 60.
   */
  public static int soundVol = 3;                       //音量調整
  public static int gomuSpeed = 2;                      //キャラその移動速度
  /**
   * Starts at 3 here, but load sets it to 0 when no save exists.
   */
  public static int autoPuchi = 3;                      //自動ぷち割り時間
  public static int gomuLoopFlag = 0;                   //キャラがループ移動するか
  public static int puchiPosFlag = 0;                   //破片の出現位置指定用
  public static int gameFirstFlag = 0;                  //初めてのゲームプレイ判定（0：初プレイ　1：チュートリアルまで終了）
  public static int gameFirstFlag_2 = 0;
  public static int congratulationsFlag = 0;
  /**
   * Nineteen flags, each one byte in the header, so the header length depends on this array's
   * size.
   */
  public static int naviFlag[] = new int[19];           //チュートリアルのフラグ
  public static int puchiSound = 0;                     //消えるときのサウンド
  public static int rankingBgmId = 0;
  /**
   * Ten bytes in the header; its length also enters every fixed offset used below.
   */
  public static int newCountryId[] = new int[10];       //新着国
  public static int newCollectionId = 0;                //新着名画
  /**
   * Nine counters, each stored as 8 big-endian bytes, 72 bytes in all.
   */
  public static long[] record = new long[9];
  /**
   * initSaveData sets entries 0 to 3 to 1 and the rest to 0; the array is stored as 15 bytes after
   * record.
   */
  public static int[] collectionFlag = new int[15];
  public static int naviFlag_2 = 0;
  public static int naviPuchiFace = 0;
  public static int sayFlag = 0;
  public static int[] result_puchi = new int[9];
  public static int clearTime = 0;
  public static int clearScore = 0;
  public static byte clearRank = 0;
  public static int clearCounter = 0;
  public static int clearJudg = 0;
  /**
   * Thirty-two rows, each holding three components in the range 0 to 255.
   */
  public static int[][] dotColor = 
  {
    { 255,255,255 },
    { 0,0,255 },
    { 255,0,0 },
    { 255,73,255 },
    { 109,255,0 },
    { 182,255,255 },
    { 255,255,167 },
    { 64,64,30 },
    { 0,146,0 },
    { 88,44,0 },
    { 255,152,0 },
    { 255,219,170 },
    { 128,0,128 },
    { 175,175,163 },
    { 36,182,255 },
    { 17,108,255 },
    { 219,219,255 },
    { 0,0,118 },
    { 190,0,0 },
    { 166,73,160 },
    { 36,219,0 },
    { 73,255,255 },
    { 255,255,0 },
    { 0,0,0 },
    { 0,73,0 },
    { 73,0,0 },
    { 158,79,0 },
    { 255,182,85 },
    { 73,0,85 },
    { 109,109,85 },
    { 0,144,242 },
    { 29,56,255 },
  };
  /**
   * Saved as one byte in the continue block, after the nine piece slots.
   */
  public static int faceCounter = 0;
  public static int[] typeSize = { 10, 15, 20 };
  public static int[][] countryLevelParam = 
  {
    { 100,0 },
    { 100,0 },
    { 80,5 },
    { 60,5 },
    { 40,5 },
    { 60,5 },
  };
  public static int puzzleSelect = 0;
  public static Runtime rt = Runtime.getRuntime();
  public static long nowTime = 0;
  public static long beforTime = 0;
  public static int flashCounter = 0;
  public static int flashCounter2 = 0;
  public static int keyStateLockFlag = 0;
  public static int animeCount = 0;
  
 
  /**
   * Every ranking array below is indexed 0 to RANKING_COUNTRY_NO - 1; rankingGameId is saved as 16
   * bits per entry.
   */
  public static final int RANKING_COUNTRY_NO = 3;    //ランキング表示国
  public static int[][] rankingUserId = new int[RANKING_COUNTRY_NO][];
  public static int[][] rankingOrder = new int[RANKING_COUNTRY_NO][];
  public static String[][] rankingName = new String[RANKING_COUNTRY_NO][];
  public static int[][] rankingIQ = new int[RANKING_COUNTRY_NO][];
  public static String[][] rankingKen = new String[RANKING_COUNTRY_NO][];
  public static int[] rankingSelf = new int[RANKING_COUNTRY_NO];
  public static int[] iQSelf = new int[RANKING_COUNTRY_NO];
  public static int userId = 0;
  public static int[] rankingGameId = new int[RANKING_COUNTRY_NO];
  public static int rankingNorm = 0;
  public static int gameMode = 0;
  public static int[][] rankingQuizId = null;

  public static int waipIndex = 0;
  public final static int WAIP_SPEED = 10;
  /**
   * mesId -1 hides the message window. mesIndex -1 draws only the frame; a value of 0 or more is
   * the number of characters revealed so far.
   */
  public static int mesId = -1;
  public static int mesIndex = -1;
  /**
   * MES_WORLD_MAP through MES_CONGRATULATIONS index the rows of message. MES_TEMP and MES_TEMP_2
   * have no row and draw tempMessage instead.
   */
  public final static int MES_WORLD_MAP=0;
  public final static int MES_PUZZLE_SELECT=1;
  public final static int MES_RESULT=2;
  public final static int MES_COUNTRY_NO_SELECT=3;
  public final static int MES_COUNTRY_NO_SELECT2=4;
  public final static int MES_COUNTRY_NO_SELECT3=5;
  public final static int MES_COUNTRY_NO_SELECT4=6;
  public final static int MES_CONGRATULATIONS=7;
  public final static int MES_TEMP=8;
  public final static int MES_TEMP_2=9;
  /**
   * Each row lists ids into str that drawMessageWindow reveals line by line; rows 3 and 5 share
   * STRING_ASSIST_MESSAGE_6 as their second line.
   */
  public static int message[][] = 
  {
    { StringConfig.STRING_ASSIST_MESSAGE_1,StringConfig.STRING_ASSIST_MESSAGE_2,},
    { StringConfig.STRING_ASSIST_MESSAGE_3,},
    { StringConfig.STRING_ASSIST_MESSAGE_4,},
    { StringConfig.STRING_ASSIST_MESSAGE_5,StringConfig.STRING_ASSIST_MESSAGE_6,},
    { StringConfig.STRING_ASSIST_MESSAGE_7,StringConfig.STRING_ASSIST_MESSAGE_8,},
    { StringConfig.STRING_ASSIST_MESSAGE_9,StringConfig.STRING_ASSIST_MESSAGE_6,},
    { StringConfig.STRING_ASSIST_MESSAGE_13,StringConfig.STRING_ASSIST_MESSAGE_14,},
    { StringConfig.STRING_CONGRATULATIONS_1,},
  };
  public static String[] tempMessage = new String[3];
  /**
   * Indexed by mesId; only entry 2 (MES_RESULT) is true, so only that message blinks the down
   * arrow. Nine entries, so MES_TEMP_2 (9) falls outside and is covered by the length check in
   * drawMessageWindow.
   */
  private static final boolean[] messageCursor = 
  {
    false,false,true,false,false,false,false,false,false,
  };
  
  /** 
   * ゲームで使用するデータを初期化します。
   */
  public static void init( MainScreen _main )
  {
    // Stores the main screen for other code to reach, then calls UtilMath.initCosTable.
    main = _main;
    UtilMath.initCosTable();
  }
  
  /** 
   * 左右ソフトキーにメニューを挿入します。
   */
  public static void setSoftKey( int l_id, int r_id )
  {
    // Stores the ids only; whatever draws the soft keys reads softKeyLabelL and softKeyLabelR
    // later.
    softKeyLabelL = l_id;
    softKeyLabelR = r_id;
  }
  
  /** 
   * 状態を変更します。
   */
  public static void setState( int s )
  {
    // Records the request in stateNext and leaves state as it is.
    stateNext = s;
  }
  
  /** 
   * スクラッチパッドからデータを読み込みます。
   */
  public static byte[] readResource( int _index, int _size )
  {
    // Reads _size bytes from scratchpad 0 starting at byte _index and returns them, or null if any
    // step throws.
    StreamConnection  sc = null;
    DataInputStream   is = null;
    byte[] data = null;

    try
    {
      // The position and length travel in the connector URL, so _index 43 with _size 9 reads
      // exactly the first puzzle record.
      sc = StreamFactory.createConnector("scratchpad:///0;pos="+_index+",length="+_size);
      is = sc.openDataInputStream();
      data = new byte[_size];
      // readFully reads until _size bytes arrive; an early end, like any exception, returns null.
      is.readFully(data);
    }catch( Exception e ){
      data = null;
    }

    StreamCloser.close(is);
    try{
      sc.close();
    }catch( IOException e2 ){}

    return data;
  }
  
  /**
   * Seeded once from the clock when the class loads.
   */
  private static Random r = new Random( System.currentTimeMillis() );
  /** 
   * 乱数値を返します。
   */
  public static int random(int _p)
  {
    // nextInt() can be negative, so the result lies in -(_p-1)..(_p-1): nextInt -7 with _p 5 gives
    // -2. A _p of 0 throws ArithmeticException.
    return r.nextInt() % _p;
  }
  
  /** 
   * ＢＧＭ再生
   */
  public static void playBgm( int _soundId )
  {
    // Ids at or above soundSize are dropped before nowBgm changes, so the current BGM keeps
    // playing.
    if( soundSize <= _soundId )return;
    // Asking again for the BGM that is already recorded does not restart it.
    if( nowBgm == _soundId)return;
    // nowBgm is updated before playback is attempted, so a negative id stops the BGM track inside
    // playSound and leaves nowBgm negative.
    nowBgm = _soundId;
    playSound( _soundId, BGM_TRACK, 0 );
  }
  
  /** 
   * ＢＧＭ再再生
   */
  public static void replayBgm()
  {
    // The id is copied before nowBgm is cleared, because playBgm returns early when asked for the
    // id it already holds.
    int tempBgm = nowBgm;
    if( nowBgm <0 )return;
    nowBgm = -1;
    playBgm( tempBgm );
  }

  /** 
   * ＳＥ再生
   */
  public static void playSe( int _soundId )
  {
    // Effects use SE_TRACK with a count of 1, while playBgm passes 0 for the BGM track.
    playSound( _soundId, SE_TRACK, 1 );
    ////////////////////////////////////////////////////////////////////// 1回のみ再生
  }
  
  /** 
   * 付加ＳＥ再生
   */
  public static void playSe2( int _soundId )
  {
    playSound( _soundId, SE2_TRACK, 1 );
    ////////////////////////////////////////////////////////////////////// 1回のみ再生
  }
  
  /** 
   * 音声再生
   */
  public static void playSound( int _soundId, int _track, int _count ){
    // An id at or above soundSize returns before the track is touched, so the current sound
    // continues.
    if( soundSize <= _soundId )return;
    try{
      if(GmodeSoundPlayer.getPlayer().isPlayingSound(_track)){
        // Stopping comes before the id checks, so a negative id, or data not loaded yet, still
        // silences the track.
        GmodeSoundPlayer.getPlayer().stopTrackSound(_track);
      }
      if( _soundId<0 )return;
      if( soundData==null )return;
      if( soundData[_soundId]==null )return;
      // The data is bound to the track before play starts; any exception from the player is
      // swallowed, so a failed call leaves the track silent.
      GmodeSoundPlayer.getPlayer().setTrackSound( _track, soundData[_soundId] );
      GmodeSoundPlayer.getPlayer().playTrackSound( _track, _count );
    }catch( Throwable e){}
  }
  
  /** 
   * 仙人ｖｏｉｃｅ再生
   */
  public static void playVoice( int _soundId )
  {
    // Unlike playSound there is no check for a negative id; the array access then throws, and the
    // exception is swallowed after the voice track has been stopped.
    if( soundSize <= _soundId )return;
    try{
      if( GmodeSoundPlayer.getPlayer().isPlayingSound( VOICE_TRACK ) ){
        GmodeSoundPlayer.getPlayer().stopTrackSound( VOICE_TRACK );
      }
      if( soundData==null )return;
      if( soundData[_soundId]==null )return;
      GmodeSoundPlayer.getPlayer().setTrackSound( VOICE_TRACK, soundData[_soundId] );
      GmodeSoundPlayer.getPlayer().playTrackSound( VOICE_TRACK, 1 );  ////////////////////////////1回のみ再生
    }catch( Throwable e ){}
  }
  
  /** 
   * 効果音停止（ＢＧＭ、ＳＥ、追加ＳＥ、ボイス）
   */
  public static void stopSound()
  {
    // Checks and stops all four tracks in turn; stopSe below covers only the two effect tracks.
    if( GmodeSoundPlayer.getPlayer().isPlayingSound( BGM_TRACK ) ){
      GmodeSoundPlayer.getPlayer().stopTrackSound( BGM_TRACK );
    }
    if( GmodeSoundPlayer.getPlayer().isPlayingSound( SE_TRACK ) ){
      GmodeSoundPlayer.getPlayer().stopTrackSound( SE_TRACK );
    }
    if( GmodeSoundPlayer.getPlayer().isPlayingSound( SE2_TRACK ) ){
      GmodeSoundPlayer.getPlayer().stopTrackSound( SE2_TRACK );
    }
    if( GmodeSoundPlayer.getPlayer().isPlayingSound( VOICE_TRACK ) ){
      GmodeSoundPlayer.getPlayer().stopTrackSound( VOICE_TRACK );
    }
  }
  
  /** 
   * 効果音停止（ＳＥ、追加ＳＥ）
   */
  public static void stopSe()
  {
    if( GmodeSoundPlayer.getPlayer().isPlayingSound( SE_TRACK ) ){
      GmodeSoundPlayer.getPlayer().stopTrackSound( SE_TRACK );
    }
    if( GmodeSoundPlayer.getPlayer().isPlayingSound( SE2_TRACK ) ){
      GmodeSoundPlayer.getPlayer().stopTrackSound( SE2_TRACK );
    }
  }
  
  /** 
   * ボリューム設定
   */
  public static void vol( int _vol )
  {
    // Applies the same level to all four tracks: _vol 3 gives 60, and _vol 5 gives 100.
    GmodeSoundPlayer.getPlayer().setTrackVolume( BGM_TRACK, _vol*20 );
    GmodeSoundPlayer.getPlayer().setTrackVolume( SE_TRACK, _vol*20 );
    GmodeSoundPlayer.getPlayer().setTrackVolume( SE2_TRACK, _vol*20 );
    GmodeSoundPlayer.getPlayer().setTrackVolume( VOICE_TRACK, _vol*20 );
  }
  
  /** 
   * セーブデータ読み込み
   */
  public static void load()
  {
    // Reads the whole layout from offset 0 in the same order save_All writes it. A first byte of 0
    // means no save exists yet.
    InputStream is = null;
    StreamConnection sc = null;
    int flag = 0;

    try{
      sc = StreamFactory.createConnector("scratchpad:///0;pos=0");
      is = sc.openDataInputStream();

      // save_All and save_1 always write 1 here, so any nonzero value is taken as a saved game.
      flag = is.read();
      if( flag != 0 ){
        continueFlag = is.read();
        rankingOpenFlag = is.read();
        soundVol = is.read();
        // Volume is applied as soon as it is read, before the remaining fields.
        vol( soundVol );
        gomuSpeed = is.read();
        autoPuchi = is.read();
        gomuLoopFlag = is.read();
        puchiPosFlag = is.read();
        gameFirstFlag = is.read();
        gameFirstFlag_2 = is.read();
        congratulationsFlag = is.read();
        for( int i=0; i<naviFlag.length; i++ ){
          naviFlag[i] = is.read();
        }
        puchiSound = is.read();
        rankingBgmId = is.read();
        for( int i=0; i<newCountryId.length; i++ ){
          newCountryId[i] = is.read();
        }
        newCollectionId = is.read();
        
        for( int i=0; i<PUZZLE_NO; i++ ){
          // Rebuilds a big-endian int from four bytes: 0, 0, 1, 44 gives 256 + 44 = 300. A first
          // byte of 255 shifted by 24 makes the result negative, which matches how save_All split
          // the value.
          recordTime[i] = ( ((is.read()) << 24) + ((((is.read()) << 16)) + (((is.read()) << 8)) + ((is.read()) & 255)) );
          recordScore[i] = ( ((is.read()) << 24) + ((((is.read()) << 16)) + (((is.read()) << 8)) + ((is.read()) & 255)) );
          recordRank[i] = (byte)is.read();
        }
        for( int i=0; i<record.length; i++ ){
          // Each counter is built from 8 bytes, high byte first, by shifting left 8 before adding
          // the next byte.
          record[i] = is.read() &255;
          for( int j=1; j<8; j++){
            record[i] <<= 8;
            record[i] += is.read() &255;
          }
        }
        
        for( int i=0; i<collectionFlag.length; i++ ){
          collectionFlag[i] = is.read();
        }
        StreamCloser.close(is);
        sc.close();
      }
      else{
        // The defaults path sets only these options and calls initSaveData; continueFlag and
        // rankingOpenFlag keep their in-memory values.
        StreamCloser.close(is);
        sc.close();
        ////////////////////////////////////////////////////////////// 何も読み込めなかったときのことを想定
        soundVol = 3;
        vol( soundVol );
        gomuSpeed = 2;
        autoPuchi = 0;
        gomuLoopFlag = 0;
        puchiPosFlag = 0;
        
        initSaveData();
        // Writes the full layout at once, so the records, counters and collection flags exist on
        // disk before any save_2 or save_3 call.
        save_All();
      }
    }catch( Exception e ){
      // On failure the stream and connection are still closed, and flag keeps its value.
      error = "load Error = "+e;
      StreamCloser.close(is);
      try{
        if( sc!=null )sc.close();
      }catch( IOException e2 ){}
    }
    // Runs whenever flag stayed 0, including when the first read threw. After the defaults path it
    // rewrites the header that save_All just wrote.
    if( flag == 0 )save_1();
  }
  
  /** 
   * セーブデータ１，２，３
   */
  public static void save_All()
  {
    // Writes the header, all 468 records, the nine counters and the collection flags from offset
    // 0, matching the read order in load exactly.
    OutputStream os = null;
    StreamConnection sc = null;
    try{
      sc = StreamFactory.createConnector("scratchpad:///0;pos=0");
      os = sc.openDataOutputStream();
      
      // Marker that load checks; it must stay nonzero.
      os.write(1);
      os.write(continueFlag);
      os.write(rankingOpenFlag);
      os.write(soundVol);
      os.write(gomuSpeed);
      os.write(autoPuchi);
      os.write(gomuLoopFlag);
      os.write(puchiPosFlag);
      os.write(gameFirstFlag);
      os.write(gameFirstFlag_2);
      os.write(congratulationsFlag);
      for( int i=0; i<naviFlag.length; i++ ){
        os.write(naviFlag[i]);
      }
      os.write(puchiSound);
      os.write(rankingBgmId);
      for( int i=0; i<newCountryId.length; i++ ){
        os.write(newCountryId[i]);
      }
      os.write(newCollectionId);
      
      for( int i=0; i<PUZZLE_NO; i++ ){
        // Each int is split big-endian into four bytes, the inverse of the shifts in load.
        os.write((recordTime[i]>>24) & 255);
        os.write((recordTime[i]>>16) & 255);
        os.write((recordTime[i]>>8) & 255);
        os.write(recordTime[i] & 255);
        os.write((recordScore[i]>>24) & 255);
        os.write((recordScore[i]>>16) & 255);
        os.write((recordScore[i]>>8) & 255);
        os.write(recordScore[i] & 255);
        os.write(recordRank[i]);
      }
      for( int i=0; i<record.length; i++ ){
        // Each long is written high byte first, 8 bytes in all.
        os.write((int)((record[i]>>56)&255));
        os.write((int)((record[i]>>48)&255));
        os.write((int)((record[i]>>40)&255));
        os.write((int)((record[i]>>32)&255));
        os.write((int)((record[i]>>24)&255));
        os.write((int)((record[i]>>16)&255));
        os.write((int)((record[i]>>8)&255));
        os.write((int)(record[i]&255));
      }
      for( int i=0; i<collectionFlag.length; i++ ){
        os.write(collectionFlag[i]);
      }
    }
    catch( Exception e ){
      error = "save_All error = "+e;
    }
    StreamCloser.close(os);
    try{
      // The connection is closed whether or not writing failed.
      sc.close();
    }catch( IOException e2 ){}
    
  }
  /**
   * Rewrites only the 43-byte header at offset 0 and leaves the records after it untouched, so the
   * field order must match save_All byte for byte.
   */
  public static void save_1()
  {
    OutputStream os = null;
    StreamConnection sc = null;
    try{
      sc = StreamFactory.createConnector("scratchpad:///0;pos=0");
      os = sc.openDataOutputStream();
      
      os.write(1);  //セーブデータ有無の印
      os.write(continueFlag);
      os.write(rankingOpenFlag);
      os.write(soundVol);
      os.write(gomuSpeed);
      os.write(autoPuchi);
      os.write(gomuLoopFlag);
      os.write(puchiPosFlag);
      os.write(gameFirstFlag);
      os.write(gameFirstFlag_2);
      os.write(congratulationsFlag);
      for( int i=0; i<naviFlag.length; i++ ){
        os.write(naviFlag[i]);
      }
      os.write(puchiSound);
      os.write(rankingBgmId);
      for( int i=0; i<newCountryId.length; i++ ){
        os.write(newCountryId[i]);
      }
      os.write(newCollectionId);
      
    }
    catch( Exception e ){
      error = "save_1_Error = "+e;
    }
    StreamCloser.close(os);
    try{
      sc.close();
    }catch( IOException e2 ){}
    
  }
  /**
   * Rewrites one 9-byte record in place. The header is 14 single bytes plus naviFlag and
   * newCountryId (14 + 19 + 10 = 43), so _id 2 is written at 43 + 18 = 61.
   */
  public static void save_2( int _id )
  {
    OutputStream os = null;
    StreamConnection sc = null;
    try{
      // The offset formula must change together with any field added to or removed from the
      // header.
      sc = StreamFactory.createConnector("scratchpad:///0;pos="+(14+naviFlag.length+newCountryId.length+9*_id));
      os = sc.openDataOutputStream();
      
      os.write((recordTime[_id]>>24) & 255);
      os.write((recordTime[_id]>>16) & 255);
      os.write((recordTime[_id]>>8) & 255);
      os.write(recordTime[_id] & 255);
      os.write((recordScore[_id]>>24) & 255);
      os.write((recordScore[_id]>>16) & 255);
      os.write((recordScore[_id]>>8) & 255);
      os.write(recordScore[_id] & 255);
      os.write(recordRank[_id]);
    }
    catch( Exception e ){
      error = "save_2_Error = "+e;
    }
    StreamCloser.close(os);
    try{
      sc.close();
    }catch( IOException e2 ){}
    
  }
  /**
   * Rewrites the counters and collection flags, which start after all 468 records at 43 + 4212 =
   * 4255.
   */
  public static void save_3()
  {
    OutputStream os = null;
    StreamConnection sc = null;
    try{
      sc = StreamFactory.createConnector("scratchpad:///0;pos="+(14+naviFlag.length+newCountryId.length+9*PUZZLE_NO));
      os = sc.openDataOutputStream();
      
      for( int i=0; i<record.length; i++ ){
        os.write((int)((record[i]>>56)&255));
        os.write((int)((record[i]>>48)&255));
        os.write((int)((record[i]>>40)&255));
        os.write((int)((record[i]>>32)&255));
        // Casting before masking yields the same low byte as masking before the cast.
        os.write((int)((record[i]>>24))&255);
        os.write((int)((record[i]>>16))&255);
        os.write((int)((record[i]>>8))&255);
        os.write((int)(record[i])&255);
      }
      for( int i=0; i<collectionFlag.length; i++ ){
        os.write(collectionFlag[i]);
      }
    }
    catch( Exception e ){
      error = "save_3_Error = "+e;
    }
    StreamCloser.close(os);
    try{
      sc.close();
    }catch( IOException e2 ){}
    
  }
  
  /**
   * Resets in memory only: the caller must save afterwards, as load does with save_All. Puzzle
   * ranks become -1, and the first four collection flags are set to 1.
   */
  public static void initSaveData()
  {
    gameFirstFlag = 0;
    congratulationsFlag = 0;
    for( int i=0; i<naviFlag.length; i++ ){
      naviFlag[i] = 0;
    }
    puchiSound = 0;
    collectionSelect2=0;
    rankingBgmId=0;
    for( int i=0; i<newCountryId.length; i++ ){
      newCountryId[i] = 0;
    }
    newCollectionId=0;
    for( int i=0; i<PUZZLE_NO; i++){
      recordTime[i] = 0;
      recordScore[i] = 0;
      recordRank[i] = -1;
    }
    for( int i=0; i<record.length; i++ ){
      record[i] = 0;
    }
    
    for( int i=0; i<4; i++ ){
      collectionFlag[i] = 1;
    }
    for( int i=4; i<collectionFlag.length; i++ ){
      collectionFlag[i] = 0;
    }
    // Sets cursorX to 8 and cursorY to 4.
    cursorX=8;
    cursorY=4;
  }
  
  /** 
   * コンテニューセーブデータ
   */
  public static void saveContinue()
  {
    // Saves a game in progress into the block after all other data: 4255 + 72 + 15 = 4342.
    OutputStream os = null;
    StreamConnection sc = null;
    try{
      // The offset counts every earlier block, so it changes with naviFlag, newCountryId, record
      // or collectionFlag sizes; loadContinue repeats the same formula.
      sc = StreamFactory.createConnector("scratchpad:///0;pos="+(14+naviFlag.length+newCountryId.length+9*PUZZLE_NO+record.length*8+collectionFlag.length));
      os = sc.openDataOutputStream();
      os.write(titleSub.cursorX);
      os.write(titleSub.cursorY);
      os.write(countryId);
      // puzzleSelect is stored in 16 bits, which is enough for indexes up to 467.
      os.write((puzzleSelect>>8)&255);
      os.write(puzzleSelect&255);
      os.write(countryLevel);
      os.write(gameMode);
      os.write(rankingNorm);
      for( int i=0; i<rankingGameId.length; i++ ){
        os.write((rankingGameId[i]>>8)&255);
        os.write(rankingGameId[i]&255);
      }
      os.write(naviFlag_2);
      os.write(gf.superCounter);
      os.write(cursorX);
      os.write(cursorY);
      os.write((clearTime>>24) & 255);
      os.write((clearTime>>16) & 255);
      os.write((clearTime>>8) & 255);
      os.write(clearTime & 255);
      os.write((clearScore>>24) & 255);
      os.write((clearScore>>16) & 255);
      os.write((clearScore>>8) & 255);
      os.write(clearScore & 255);
      os.write((combCounter>>8) & 255);
      os.write(combCounter & 255);
      os.write((combTime>>8) & 255);
      os.write(combTime & 255);
      os.write(life);
          
      // Exactly nine bytes, one per slot, so loadContinue can read the slots back by position.
      for( int i=0; i<pf.length; i++ ){
        if( pf[i]!=null && pf[i].getState()!=PuchiFactor.STATE_NON ){
          os.write(pf[i].getType()+1);
        }
        else{
          os.write(0);
        }
      }
      os.write(faceCounter);

      // Index 3 is skipped on both write and read, so it is not part of the continue data.
      os.write((result_puchi[0]>>8) & 255);
      os.write(result_puchi[0] & 255);
      os.write((result_puchi[1]>>8) & 255);
      os.write(result_puchi[1] & 255);
      os.write((result_puchi[2]>>8) & 255);
      os.write(result_puchi[2] & 255);
      os.write((result_puchi[4]>>8) & 255);
      os.write(result_puchi[4] & 255);
      os.write((result_puchi[5]>>8) & 255);
      os.write(result_puchi[5] & 255);
      os.write((result_puchi[6]>>8) & 255);
      os.write(result_puchi[6] & 255);
      os.write((result_puchi[7]>>8) & 255);
      os.write(result_puchi[7] & 255);
      os.write((result_puchi[8]>>8) & 255);
      os.write(result_puchi[8] & 255);
      
      // One byte per board cell, x outer and y inner, which loadContinue walks in the same order.
      for( int i=0; i<puzzleSizeX; i++ ){
        for( int j=0; j<puzzleSizeY; j++ ){
          // Flags 0, 5, 6 and 11 share codes 0 to 3, chosen by the attached piece type. On reload
          // all four come back as flag 0, so flags 5, 6 and 11 are not preserved.
          if( mp[i][j].getPuchiFlag()==0 || mp[i][j].getPuchiFlag()==5 || mp[i][j].getPuchiFlag()==6 || mp[i][j].getPuchiFlag()==11 ){
            if( mp[i][j].getPuchiFactor()==null ){
              os.write(0);
            }
            else if( mp[i][j].getPuchiFactor().getType()==PuchiFactor.PUCHI_TYPE_BLUE ){
              os.write(1);
            }
            else if( mp[i][j].getPuchiFactor().getType()==PuchiFactor.PUCHI_TYPE_RED ){
              os.write(2);
            }
            else if( mp[i][j].getPuchiFactor().getType()==PuchiFactor.PUCHI_TYPE_YELLOW ){
              os.write(3);
            }
          }
          else if( mp[i][j].getPuchiFlag()==1 ){
            // Flags 1 and 9 both store code 4, which loadContinue restores as flag 1.
            os.write(4);
          }
          else if( mp[i][j].getPuchiFlag()==2 ){
            os.write(6);
          }
          else if( mp[i][j].getPuchiFlag()==3 ){
            // Flag 3 stores code 8 and is restored as flag 3.
            os.write(8);
          }
          else if( mp[i][j].getPuchiFlag()==4 ){
            // Flag 4 stores codes 10 to 13, depending on whether a piece is attached and its type;
            // all four restore flag 4 and recreate the piece.
            if( mp[i][j].getPuchiFactor()==null ){
              os.write(10);
            }
            else if( mp[i][j].getPuchiFactor().getType()==PuchiFactor.PUCHI_TYPE_BLUE ){
              os.write(11);
            }
            else if( mp[i][j].getPuchiFactor().getType()==PuchiFactor.PUCHI_TYPE_RED ){
              os.write(12);
            }
            else if( mp[i][j].getPuchiFactor().getType()==PuchiFactor.PUCHI_TYPE_YELLOW ){
              os.write(13);
            }
          }
          else if( mp[i][j].getPuchiFlag()==7 ){
            // Flags 7, 8 and 10 all store code 7, which loadContinue restores as flag 10 with
            // animeCounter 3.
            os.write(7);
          }
          else if( mp[i][j].getPuchiFlag()==8 ){
            os.write(7);
          }
          else if( mp[i][j].getPuchiFlag()==9 ){
            os.write(4);
          }
          else if( mp[i][j].getPuchiFlag()==10 ){
            os.write(7);
          }
        }
      }
      
    }
    catch( Exception e ){
      error = "saveContinue Error = "+e;
    }
    StreamCloser.close(os);
    try{
      if( sc!=null )sc.close();
    }catch( IOException e2 ){}
  }
  /**
   * Reads the continue block in saveContinue's order. With _state 0 only the first six fields are
   * read, through gameMode; any other value restores the whole board.
   */
  public static void loadContinue( int _state )
  {
    InputStream is = null;
    StreamConnection sc = null;
    
    int ptype;
    try{
      sc = StreamFactory.createConnector("scratchpad:///0;pos="+(14+naviFlag.length+newCountryId.length+9*PUZZLE_NO+record.length*8+collectionFlag.length));
      is = sc.openDataInputStream();
      
      titleSub.cursorX = is.read();
      titleSub.cursorY = is.read();
      countryId = is.read();
      // puzzleSelect is read before the pieces because every recreated piece is initialized with
      // puzzleType[puzzleSelect].
      puzzleSelect = ((is.read()<<8)+(is.read()&255));
      countryLevel = is.read();
      gameMode = is.read();
      if( _state!=0 ){
        rankingNorm = is.read();
        for( int i=0; i<rankingGameId.length; i++ ){
          rankingGameId[i] = ((is.read()<<8)+(is.read()&255));
        }
        naviFlag_2 = is.read();
        gf.superCounter = is.read();
        cursorX = is.read();
        cursorY = is.read();
        clearTime = ( ((is.read()) << 24) + ((((is.read()) << 16)) + (((is.read()) << 8)) + ((is.read()) & 255)) );
        clearScore = ( ((is.read()) << 24) + ((((is.read()) << 16)) + (((is.read()) << 8)) + ((is.read()) & 255)) );
        combCounter = ((is.read()<<8)+(is.read()&255));
        combTime = ((is.read()<<8)+(is.read()&255));
        life = (is.read()&255);
        // A stored 0 leaves the slot as it is. Codes 1, 2 and 3 create a new piece of blue, red or
        // yellow type, set it running, and add it to lm.
        for( int i=0; i<pf.length; i++ ){
          ptype = is.read();
          if( ptype!=0 ){
            pf[i] = new PuchiFactor();
            if( ptype==1 ){
              pf[i].init( PuchiFactor.PUCHI_TYPE_BLUE, puzzleType[puzzleSelect] );
            }
            else if( ptype==2 ){
              pf[i].init( PuchiFactor.PUCHI_TYPE_RED, puzzleType[puzzleSelect] );
            }
            else if( ptype==3 ){
              pf[i].init( PuchiFactor.PUCHI_TYPE_YELLOW, puzzleType[puzzleSelect] );
            }
            pf[i].setState( PuchiFactor.STATE_TARGET_RUN );
            lm.add(pf[i]);
          }
        }
        faceCounter = is.read();
        
        result_puchi[0] = ((is.read()<<8)+(is.read()&255));
        result_puchi[1] = ((is.read()<<8)+(is.read()&255));
        result_puchi[2] = ((is.read()<<8)+(is.read()&255));
        result_puchi[4] = ((is.read()<<8)+(is.read()&255));
        result_puchi[5] = ((is.read()<<8)+(is.read()&255));
        result_puchi[6] = ((is.read()<<8)+(is.read()&255));
        result_puchi[7] = ((is.read()<<8)+(is.read()&255));
        result_puchi[8] = ((is.read()<<8)+(is.read()&255));
        
        // puzzleSizeX and puzzleSizeY must already match the saved puzzle, because the loop reads
        // exactly that many bytes.
        for( int i=0; i<puzzleSizeX; i++ ){
          for( int j=0; j<puzzleSizeY; j++ ){
            ptype = is.read();
            // Each cell's flag is reset to 0 first, so an unlisted code, or 0, leaves a plain
            // cell.
            mp[i][j].puchiFlag=0;
            if( ptype!=0 ){
              if( ptype==1 ){
                PuchiFactor tempP = new PuchiFactor();
                tempP.init( PuchiFactor.PUCHI_TYPE_BLUE, puzzleType[puzzleSelect] );
                // Restored pieces are centered on their cell: a cell at x 40 with width 20 puts
                // the piece at x 50.
                tempP.setXY( mp[i][j].getX() + mp[i][j].getWidth()/2, mp[i][j].getY() + mp[i][j].getHeight()/2 );
                mp[i][j].setPuchiFactor( tempP );
              }
              else if( ptype==2 ){
                PuchiFactor tempP = new PuchiFactor();
                tempP.init( PuchiFactor.PUCHI_TYPE_RED, puzzleType[puzzleSelect] );
                tempP.setXY( mp[i][j].getX() + mp[i][j].getWidth()/2, mp[i][j].getY() + mp[i][j].getHeight()/2 );
                mp[i][j].setPuchiFactor( tempP );
              }
              else if( ptype==3 ){
                PuchiFactor tempP = new PuchiFactor();
                tempP.init( PuchiFactor.PUCHI_TYPE_YELLOW, puzzleType[puzzleSelect] );
                tempP.setXY( mp[i][j].getX() + mp[i][j].getWidth()/2, mp[i][j].getY() + mp[i][j].getHeight()/2 );
                mp[i][j].setPuchiFactor( tempP );
              }
              else if( ptype==4 ){
                // Restoring code 4 increments clearCounter and calls gameSub.flashHint for the
                // cell; clearCounter is never reset here, and gameSub must be set before this
                // runs.
                mp[i][j].puchiFlag=1;
                clearCounter++;
                gameSub.flashHint( i, j );
              }
              else if( ptype==6 ){
                mp[i][j].puchiFlag=2;
              }
              else if( ptype==7 ){
                mp[i][j].puchiFlag=10;
                // Code 7 comes back as flag 10 with animeCounter 3, whatever flag it was saved
                // from.
                mp[i][j].animeCounter=3;
              }
              else if( ptype==8 ){
                mp[i][j].puchiFlag=3;
              }
              else if( ptype==10 ){
                mp[i][j].puchiFlag=4;
              }
              else if( ptype==11 ){
                PuchiFactor tempP = new PuchiFactor();
                tempP.init( PuchiFactor.PUCHI_TYPE_BLUE, puzzleType[puzzleSelect] );
                tempP.setXY( mp[i][j].getX() + mp[i][j].getWidth()/2, mp[i][j].getY() + mp[i][j].getHeight()/2 );
                mp[i][j].setPuchiFactor( tempP );
                mp[i][j].puchiFlag=4;
              }
              else if( ptype==12 ){
                PuchiFactor tempP = new PuchiFactor();
                tempP.init( PuchiFactor.PUCHI_TYPE_RED, puzzleType[puzzleSelect] );
                tempP.setXY( mp[i][j].getX() + mp[i][j].getWidth()/2, mp[i][j].getY() + mp[i][j].getHeight()/2 );
                mp[i][j].setPuchiFactor( tempP );
                mp[i][j].puchiFlag=4;
              }
              else if( ptype==13 ){
                PuchiFactor tempP = new PuchiFactor();
                tempP.init( PuchiFactor.PUCHI_TYPE_YELLOW, puzzleType[puzzleSelect] );
                tempP.setXY( mp[i][j].getX() + mp[i][j].getWidth()/2, mp[i][j].getY() + mp[i][j].getHeight()/2 );
                mp[i][j].setPuchiFactor( tempP );
                mp[i][j].puchiFlag=4;
              }
            }
          }
        }
      }
    }
    catch( Exception e ){
      // A failure partway through leaves the fields read so far and keeps the rest as they were.
      error = "loadContinue Error = "+e;
    }
    StreamCloser.close(is);
    try{
      sc.close();
    }catch( IOException e2 ){}
  }
  
  
  /** 
   * 空いているスコア表示にスコアを設定します。
   */
  public static void setScoreObject( int _score, int _x, int _y, boolean _bonusFlag )
  {
    // Takes the first slot in STATE_NON, creating slots on the way. If all 60 are busy, the score
    // is dropped silently.
    for( int i=0; i<sf.length; i++ ){
      if( sf[i]==null )sf[i]=new ScoreFactor();
      if( sf[i].getState()==ScoreFactor.STATE_NON ){
        sf[i].setScore( _score, _x, _y, _bonusFlag );
        break;
      }
    }
  }
  
  /** 
   * 空いている吹き出しにセリフを設定します。
   */
  public static void setSay( String _mes, int _state, int _time )
  {
    // Takes the first idle bubble only; with all four busy, the line is not shown.
    for( int i=0; i<ff.length; i++ ){
      if( ff[i].getState()==FukidashiFactor.STATE_NON ){ 
        ff[i].setSay(_mes,_state,_time);
        break;
      }
    }
  }
  /**
   * Creates any missing bubbles and forces all four idle; this must run before setSay.
   */
  public static void initSay()
  {
    for( int i=0; i<ff.length; i++ ){
      if( ff[i]==null ){
        ff[i] = new FukidashiFactor();
      }
      ff[i].setState(FukidashiFactor.STATE_NON);
    }
  }
  
  /** 
   * 空いている爆発エフェクトを取得します。
   */
  public static BombEffectFactor getBombEffectFactor()
  {
    // Returns the first slot whose state is 0 and that checkList reports false for, creating slots
    // as the scan reaches them.
    for( int i=0; i<bf.length; i++ ){
      if( bf[i]==null )bf[i] = new BombEffectFactor();
      if( bf[i].getState()==0 && bf[i].checkList()==false ){
        return bf[i];
      }
    }
    // When all ten are busy, bf[0] is handed out again, so its current effect may be restarted by
    // the caller.
    return bf[0];
  }
  
  /** 
    * 背景画像をセットします。
    */
  public static void loadImageBgPart( int _id )
  {
    // Caches by id, so asking again for the loaded background does no file read.
    if( _id==bgBarImageId )return;
    bgBarImageId = _id;
    int id = ImageConfig.BG_PART_00_IMAGE + _id;
    byte data[];
    data = FileIO.ResourceRead(ImageFile.imageFileName[id]);
    try{
      image_bgPart = FileIO.createImage(data);
    }catch( Exception e ){}
  }
  
  /** 
    * カウンターの枠画像をセットします。
    */
  public static void loadImageCounterFrame( int _id )
  {
    if( _id==counterFrameImageId )return;
    counterFrameImageId = _id;
    // Patch ids start at COUNTER_FRAME_01_PA for _id 1, so _id 2 maps to the next entry; _id 0
    // uses the base image unpatched.
    int id = ImageConfig.COUNTER_FRAME_01_PA + _id -1;
    byte data[] = null;
    data = FileIO.ResourceRead(ImageFile.imageFileName[ImageConfig.COUNTER_FRAME_00_IMAGE]);
    if( _id>0 ){
      byte data2[] = FileIO.ResourceRead(ImageFile.imageFileName[id]);
      // The patch bytes overwrite the base image starting at byte 6; the base file is read fresh
      // each call, so earlier patches never accumulate.
      System.arraycopy( data2, 0, data, 6, data2.length );
    }
    try{
      image_counterFrame = FileIO.createImage(data);
    }catch( Exception e ){}
  }
  
  /** 
    * ぷちくん画像をセットします。
    */
  public static void loadImagePuchi( int _id, int _type )
  {
    try{
      // Cached on both id and type; the two are stored only after all four images are built, so a
      // failure retries on the next call.
      if( puchiImageId==_id && puchiImageType==_type )return;
      byte[] m_b = null;
      // Type 0 selects the L image, type 1 the M image, and any other value the S image.
      if( _type==0 ){
        m_b = FileIO.ResourceRead(ImageFile.imageFileName[ImageConfig.PUTI_L_IMAGE]);
      }
      else if( _type==1 ){
        m_b = FileIO.ResourceRead(ImageFile.imageFileName[ImageConfig.PUTI_M_IMAGE]);
      }
      else{
        m_b = FileIO.ResourceRead(ImageFile.imageFileName[ImageConfig.PUTI_S_IMAGE]);
      }
      
      byte data2[] = null;
      
      data2 = FileIO.ResourceRead(ImageFile.imageFileName[ImageConfig.PUTHI_00_PA+_id]);
      // The fragment patch for _id overwrites the size image from byte 6 before image_puthi is
      // created.
      System.arraycopy( data2, 0, m_b, 6, data2.length );
      image_puthi = FileIO.createImage(m_b);
      
      //変体破片の色替え
      byte p_b[] = null;
      byte p_b2[] = null;
      p_b = FileIO.ResourceRead(ImageFile.imageFileName[ImageConfig.PUTTIN_BLUE_L_IMAGE+_type]);
      // A working copy, reset from p_b before each variant so that the red and yellow patches do
      // not stack on each other.
      p_b2 = new byte[p_b.length];
      System.arraycopy( p_b, 0, p_b2, 0, p_b.length );
      // Each of the three variants also takes 33 bytes from offset 16 of the patched fragment
      // image.
      System.arraycopy( m_b, 16, p_b2, 16, 33 );
      image_puttin_blue = FileIO.createImage(p_b2);
      
      System.arraycopy( p_b, 0, p_b2, 0, p_b.length );
      data2 = FileIO.ResourceRead(ImageFile.imageFileName[ImageConfig.PUTTIN_RED_PA]);
      System.arraycopy( data2, 0, p_b2, 6, data2.length );
      System.arraycopy( m_b, 16, p_b2, 16, 33 );
      image_puttin_red = FileIO.createImage(p_b2);
      
      System.arraycopy( p_b, 0, p_b2, 0, p_b.length );
      data2 = FileIO.ResourceRead(ImageFile.imageFileName[ImageConfig.PUTTIN_YELLOW_PA]);
      System.arraycopy( data2, 0, p_b2, 6, data2.length );
      System.arraycopy( m_b, 16, p_b2, 16, 33 );
      image_puttin_yellow = FileIO.createImage(p_b2);
      
      puchiImageId = _id;
      puchiImageType = _type;
    }catch( Exception e ){
    }
    
  }
  
  /** 
    * ぷちくん画像を生成します。
    */
  public static Image createPuchiImage( int _type )
  {
    // Always starts from the blue L image: type 1 patches in red, type 2 patches in yellow, and
    // any other type stays blue. Returns null if reading or building fails.
    byte[] m_b = null;
    Image img = null;
    try{
      byte p_b[] = null;
      p_b = FileIO.ResourceRead(ImageFile.imageFileName[ImageConfig.PUTTIN_BLUE_L_IMAGE]);
      
      if( _type==1 ){
        byte data2[] = FileIO.ResourceRead(ImageFile.imageFileName[ImageConfig.PUTTIN_RED_PA]);
        System.arraycopy( data2, 0, p_b, 6, data2.length );
      }
      else if( _type==2 ){
        byte data2[] = FileIO.ResourceRead(ImageFile.imageFileName[ImageConfig.PUTTIN_YELLOW_PA]);
        System.arraycopy( data2, 0, p_b, 6, data2.length );
      }
      img = FileIO.createImage(p_b);
    }catch( Exception e ){
    }
    return img;
  }
  
  /** 
    * 仙人画像をセットします。
    */
  public static void loadImageHina( int _id )
  {
    // Reloads only when the id changes; hinaImageId is updated before the read, so a failed load
    // is not retried for the same id.
    if( hinaImageId != _id ){
      hinaImageId = _id;
    
      byte[] data = FileIO.ResourceRead(ImageFile.imageFileName[ImageConfig.HINA_00_IMAGE+hinaImageId]);
      
      try
      {
        image_hina = FileIO.createImage(data);
        // hf2 receives the new image directly, so it shows the new image without another call.
        hf2.setImage(image_hina);
      }
      catch( Exception e ){
        // The error is only printed; image_hina keeps its previous image.
        System.out.println( "loadImageHina Error = "+e );
      }
    }
  }
  
  /**
   * Paints a full-width band from the two gradients meeting at the vertical center _y + _h/2. The
   * upper fill uses a negative height, so it extends upward by _h/2 + 10.
   */
  public static void drawDialog( Graphics g, int _x, int _y, int _w, int _h )
  {
    UtilDraw.fillRectGradationY( g, 0, _y+_h/2, screenWidth, -(_h/2+10), 0xffffff, 0x60b0ff );
    UtilDraw.fillRectGradationY( g, 0, _y+_h/2, screenWidth, _h/2+10, 0xffffff, 0x60b0ff );
    GmodeGraphicsUtil.setColor( g, 0x42, 0x9f, 0xff );
    // Blue lines at 10 and 8 pixels outside the band and white lines at 9 give a three-line border
    // at top and bottom; _x and _w do not affect the result.
    g.drawLine( 0, _y-10, screenWidth, _y-10 );
    g.drawLine( 0, _y-8, screenWidth, _y-8 );
    g.drawLine( 0, _y+_h+10, screenWidth, _y+_h+10 );
    g.drawLine( 0, _y+_h+8, screenWidth, _y+_h+8 );
    GmodeGraphicsUtil.setColor( g, 0xff, 0xff, 0xff );
    g.drawLine( 0, _y-9, screenWidth, _y-9 );
    g.drawLine( 0, _y+_h+9, screenWidth, _y+_h+9 );
  }
  
  /** 
   * ゲーム内対話の吹き出し表示
   */
  public static void drawDialog2( Graphics g, int _x, int _y, int _w, int _h, int _flag )
  {
    GmodeGraphicsUtil.setColor( g, 0xffffff );
    // The white interior is inset 6 pixels on every side, matching the 6-pixel frame pieces cut
    // from the bubble image.
    g.fillRect( _x + 6, _y + 6, _w-12, _h-12 );
    int i=0;
    // Top and bottom edges are tiled in 34-pixel pieces, then a remainder piece: _w 100 leaves 88
    // inside, which gives 2 full tiles of 68 plus a 20-pixel piece.
    for( i=0; i<(_w-12)/34; i++ ){
      GmodeGraphicsUtil.drawImage( g, image[ImageConfig.HUKIDASHI01_IMAGE], _x + 6 + i*34, _y, 6, 0, 34, 6 );
      GmodeGraphicsUtil.drawImage( g, image[ImageConfig.HUKIDASHI01_IMAGE], _x + 6 + i*34, _y+_h-6, 6, 20, 34, 6 );
    }
    GmodeGraphicsUtil.drawImage( g, image[ImageConfig.HUKIDASHI01_IMAGE], _x + 6 + i*34, _y, 6, 0, (_w-12)%34, 6 );
    GmodeGraphicsUtil.drawImage( g, image[ImageConfig.HUKIDASHI01_IMAGE], _x + 6 + i*34, _y+_h-6, 6, 20, (_w-12)%34, 6 );
    
    // Side edges repeat the same scheme with 14-pixel pieces: _h 50 leaves 38 inside, which gives
    // 2 tiles plus 10 pixels.
    for( i=0; i<(_h-12)/14; i++ ){
      GmodeGraphicsUtil.drawImage( g, image[ImageConfig.HUKIDASHI01_IMAGE], _x, _y + 6 + i*14, 0, 6, 6, 14 );
      GmodeGraphicsUtil.drawImage( g, image[ImageConfig.HUKIDASHI01_IMAGE], _x+_w-6, _y + 6 + i*14, 40, 6, 6, 14 );
    }
    GmodeGraphicsUtil.drawImage( g, image[ImageConfig.HUKIDASHI01_IMAGE], _x, _y + 6 + i*14, 0, 6, 6, (_h-12)%14 );
    GmodeGraphicsUtil.drawImage( g, image[ImageConfig.HUKIDASHI01_IMAGE], _x+_w-6, _y + 6 + i*14, 40, 6, 6, (_h-12)%14 );
    
    // The four corners are drawn last, over the ends of the edge pieces.
    GmodeGraphicsUtil.drawImage( g, image[ImageConfig.HUKIDASHI01_IMAGE], _x, _y, 0, 0, 6, 6 );
    GmodeGraphicsUtil.drawImage( g, image[ImageConfig.HUKIDASHI01_IMAGE], _x+_w-6, _y, 40, 0, 6, 6 );
    GmodeGraphicsUtil.drawImage( g, image[ImageConfig.HUKIDASHI01_IMAGE], _x, _y+_h-6, 0, 20, 6, 6 );
    GmodeGraphicsUtil.drawImage( g, image[ImageConfig.HUKIDASHI01_IMAGE], _x+_w-6, _y+_h-6, 40, 20, 6, 6 );
    
    // _flag 1 adds the tail near the left edge, 2 near the right edge, and any other value draws
    // no tail.
    if( _flag==1 ){
      GmodeGraphicsUtil.drawImage( g, image[ImageConfig.HUKIDASHI00_IMAGE], _x + 12, _y + _h - 2 );
    }
    else if( _flag==2 ){
      GmodeGraphicsUtil.drawImage( g, image[ImageConfig.HUKIDASHI00_IMAGE], _x + _w - 17, _y + _h - 2 );
    }
  }
  
  /** 
   * メッセージウィンドウの描画
   */
  public static void drawMessageWindow( Graphics g )
  {
    if( mesId >= 0 )
    {
      // Frame: a 25-wide left cap at x 5, 23 middle pieces of 8 pixels starting at x 30, and a
      // 23-wide right cap at x 212.
      GmodeGraphicsUtil.drawImage( g, image[ImageConfig.WORLD_WINDOW_IMAGE ], 5, 198, 0, 0, 25, 42 );
      for( int i=0; i<23; i++ )
      {
        GmodeGraphicsUtil.drawImage( g, image[ImageConfig.WORLD_WINDOW_IMAGE ], 30 + i*8, 198, 25, 0, 8, 42 );
      }
      GmodeGraphicsUtil.drawImage( g, image[ImageConfig.WORLD_WINDOW_IMAGE ], 212, 198, 33, 0, 23, 42 );
    
      GmodeGraphicsUtil.setColor( g, 0x000000 );
      if( MES_TEMP <= mesId )
      {
        if( mesIndex >= 0 )
        {
          int mesIndex2 = mesIndex;
          for( int i=0; i<2; i++ )
          {
            if( mesIndex2 < tempMessage[i].length() )
            {
              GmodeGraphicsUtil.drawString( g, tempMessage[i].substring(0,mesIndex2), 50, 218+i*14 );
              break;
            }
            GmodeGraphicsUtil.drawString( g, tempMessage[i], 50, 218+i*14 );
            mesIndex2 -= tempMessage[i].length();
          }
          
          // The red third line is drawn at y 232, the same position as the second typed line.
          if( mesId==MES_TEMP_2 )
          {
            GmodeGraphicsUtil.setColor( g, 0xff0000 );
            GmodeGraphicsUtil.drawString( g, tempMessage[2], 50, 232 );
          }
          
        }
      }
      else
      {
        if( mesIndex >= 0 )
        {
          int mesIndex2 = mesIndex;
          // Walks however many lines the row holds, each 14 pixels lower than the one before.
          for( int i=0; i<message[mesId].length; i++ )
          {
            if( mesIndex2 < str[message[mesId][i]].length() )
            {
              GmodeGraphicsUtil.drawString( g, str[message[mesId][i]].substring(0,mesIndex2), 50, 218+i*14 );
              break;
            }
            GmodeGraphicsUtil.drawString( g, str[message[mesId][i]], 50, 218+i*14 );
            mesIndex2 -= str[message[mesId][i]].length();
          }
        }
      }
      
      if( mesId < messageCursor.length && messageCursor[mesId] )
      {
        // The arrow shows on 6 of every 10 animeCount ticks, which makes it blink.
        if( animeCount % 10 < 6 )
        {
          UtilDraw.drawArrowDown( g, 120, 236, 5 );
        }
      }
    }
  }
  
  public static void drawHanabi( Graphics g, int _x, int _y, int _animeCounter )
  {
    // Frame 0 draws a 44 by 90 region to the left of _x, and the same region again on the right
    // with a trailing argument of 1. Frame 1 uses the neighboring 50 by 98 region, and any other
    // counter draws nothing.
    if( _animeCounter==0 )
    {
      GmodeGraphicsUtil.drawImage( g, image[ImageConfig.EFFECT01_IMAGE], _x-44, _y-45, 0, 0, 44, 90 );
      GmodeGraphicsUtil.drawImage( g, image[ImageConfig.EFFECT01_IMAGE], _x, _y-45, 0, 0, 44, 90, 1 );
    }
    else if( _animeCounter==1 )
    {
      GmodeGraphicsUtil.drawImage( g, image[ImageConfig.EFFECT01_IMAGE], _x-50, _y-49, 44, 0, 50, 98 );
      GmodeGraphicsUtil.drawImage( g, image[ImageConfig.EFFECT01_IMAGE], _x, _y-49, 44, 0, 50, 98, 1 );
    }
  }
  
}
