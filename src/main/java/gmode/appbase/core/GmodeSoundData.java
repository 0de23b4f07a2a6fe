/*
 * Holds one MediaSound loaded from a resource path, a whole byte array or a slice of one; each
 * constructor fetches it through MediaManager and calls use() before returning, so getData hands
 * back a sound already prepared for playing.
 */
package gmode.appbase.core;

import com.nttdocomo.ui.MediaManager;
import com.nttdocomo.ui.MediaSound;

import java.io.ByteArrayInputStream;

/**
 * MediaSoundオブジェクトを内部に保持するクラス
 *
 */
public class GmodeSoundData
{
	/** 再生音データ */
	private MediaSound mediaSound;

	/** 音データの作成 */
	public GmodeSoundData( String path ) throws Throwable
	{
		super( );

		// データをセットしてからUse利用可能にする
		mediaSound = MediaManager.getSound( path );
		mediaSound.use();
	}

	/** 音データオブジェクトの作成 */
	public GmodeSoundData( byte[] soundData ) throws Throwable
	{
		super();

		// データをセットしてからUse利用可能にする
		mediaSound = MediaManager.getSound( new ByteArrayInputStream( soundData ) );
		mediaSound.use();
	}

	/** 音データの作成 */
	public GmodeSoundData( byte[] soundData, int offset, int length ) throws Throwable
	{
		super();

		// データをセットしてからUse利用可能にする
		mediaSound = MediaManager.getSound( new ByteArrayInputStream( soundData, offset, length ) );
		mediaSound.use();
	}
 	
	/** 再生音データを取得 */
	public MediaSound getData()
	{
		return mediaSound;
	}
}
