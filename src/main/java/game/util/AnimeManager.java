/*
 * Plays one sequence from an AnimeData by advancing a frame counter on wall-clock time and drawing
 * that step's frame parts from a shared image. Setup is setAnimeData, setImage and setWaitTime,
 * then play or playRevers. After that, process is called each tick to advance and draw each frame
 * to render. The state moves from STOP to PLAY on play, and to END when the loop count runs out. A
 * step happens only once more than waitTime ms have passed since the last step.
 */
package game.util;

import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Image;

import gmode.appbase.core.GmodeGraphicsUtil;

public class AnimeManager{
	AnimeData	animeData		= null;
	
	public Image	img;
	
	private int		counter			= 0;
	private int		animeId;
	private int		state			= ANIME_STATE_STOP;
	
	
	
	private boolean	loopFlag;
	private int		loopNo;
	private int		loopStartFrame;
	private int		loopLastFrame;
	
	private boolean	reversFlag;

	private boolean	flipFlag;
	
	long	currentTime;
	long	beforTime;
	long	nextTime;
	long	waitTime;
	
	
	
	public final static int		ANIME_STATE_STOP = 0;
	public final static int		ANIME_STATE_PLAY = 1;
	public final static int		ANIME_STATE_END = 2;
	public final static boolean	ANIME_FLIP_OFF = false;
	public final static boolean	ANIME_FLIP_ON = true;
	public void setAnimeData(AnimeData _data)
	{
		animeData = _data;
	}
	public AnimeData getAnimeData()
	{
		return animeData;
	}
	public void setImage(Image _image)
	{
		img = _image;
	}
	
	
	/**
	 * Steps at most one frame per call, forward or backward, and at the range end either wraps or
	 * ends. Example: play(id, 3) wraps twice, taking loopNo from 3 to 2 and then 1, and ends after
	 * the third pass; loop 0 or less wraps forever.
	 */
	public void process()
	{
		if(state == ANIME_STATE_STOP || state == ANIME_STATE_END)
		{
			return;
		}
		currentTime = System.currentTimeMillis();
		// If the clock reads earlier than the last step, the deadline is pulled back to now so
		// that a clock jump does not stall the animation.
		if( currentTime < beforTime )
			nextTime = currentTime;
		
		if( nextTime < currentTime ){
			if(!reversFlag){
				if(loopLastFrame <= counter){
					if(loopNo == 1){
						loopFlag = false;
					}else if(loopNo<=0){
						loopFlag = true;
					}else{
						loopNo--;
						loopFlag = true;
					}
					if(loopFlag)
						counter = loopStartFrame;
					else
						state = ANIME_STATE_END;
				}else{
					counter++;
				}
			}else{
				if(counter <= loopStartFrame){
					if(loopNo == 1){
						loopFlag = false;
					}else if(loopNo<=0){
						loopFlag = true;
					}else{
						loopNo--;
						loopFlag = true;
					}
					if(loopFlag)
						counter = loopLastFrame;
					else 
						state = ANIME_STATE_END;
				}else{
					counter--;
				}
			}
			beforTime = currentTime;
			nextTime = currentTime + waitTime;
		}
	}

	/**
	 * Draws nothing in STOP, but still draws the current frame in END, so a finished animation
	 * stays on its last frame.
	 */
	public void draw(Graphics g,int dx,int dy)
	{
		if(state == ANIME_STATE_STOP) return;
		int x = dx;
		int y = dy;
		int transform = 0;
		int anime = 0;
		
		anime = animeData.motionId[animeId][counter];
		// Skips drawing when the step names a frame number the frame table does not have.
		if(animeData.mo_no<=anime)return ;
		
		if(!flipFlag){

			x += animeData.x[animeId][counter];
			y += animeData.y[animeId][counter];
			for (int i = 0; i < animeData.partsCount[anime]; i++){
				if( animeData.invertFlag[anime][i] == 0 )
					transform = 0;
				else if( animeData.invertFlag[anime][i] == 1 )
					transform = 1;
				else if( animeData.invertFlag[anime][i] == 2 )
					transform = 2;
				else
					transform = 3;
				
				GmodeGraphicsUtil.drawImage(
						g, img,
						x + animeData.put_x[anime][i],
						y + animeData.put_y[anime][i],
						animeData.cut_x[anime][i],
						animeData.cut_y[anime][i],
						animeData.cut_w[anime][i],
						animeData.cut_h[anime][i],
						transform);
			}
		}else{
			// The mirrored placement shifts left by the sequence width plus the step offset, so
			// the sprite stays in a matching spot when flipped.
			x -= animeData.motionWidth[animeId] + animeData.x[animeId][counter];
			y += animeData.y[animeId][counter];
			
			for (int i = 0; i < animeData.partsCount[anime]; i++) {
				
				// When flipped, the invert codes swap in pairs, 0 with 1 and 2 with 3, adding a
				// horizontal flip to whatever the part already had.
				if( animeData.invertFlag[anime][i] == 0 )
					transform = 1;
				else if( animeData.invertFlag[anime][i] == 1 )
					transform = 0;
				else if( animeData.invertFlag[anime][i] == 2 )
					transform = 3;
				else
					transform = 2;
				GmodeGraphicsUtil.drawImage(
						g, img,
						x + animeData.put_x[anime][i],
						y + animeData.put_y[anime][i],
						animeData.cut_x[anime][i],
						animeData.cut_y[anime][i],
						animeData.cut_w[anime][i],
						animeData.cut_h[anime][i],
						transform);
			}
		}
	}
	/**
	 * Ignores ids at or past act_no. It resets the loop range to the whole sequence and reverse to
	 * off, and schedules the first step one waitTime from now.
	 */
	public void play(int id,int loop)
	{
		if(animeData.act_no<=id)return;
		
		animeId = id;
		counter = 0;
		
		loopNo = loop;
		loopStartFrame = 0;
		loopLastFrame = animeData.motionCount[animeId]-1;
		reversFlag = false;
		currentTime = System.currentTimeMillis();
		beforTime = currentTime;
		nextTime = currentTime + waitTime;
		state = ANIME_STATE_PLAY;
	}
	
	/**
	 * Starts at the last step and steps backward; any loop range set before the call is lost,
	 * because play resets it.
	 */
	public void playRevers(int id,int loop)
	{
		play(id, loop);
		setRevers(true);
		counter = animeData.motionCount[animeId]-1;
	}
	
	/**
	 * Reuses the current loopNo, which process may already have counted down.
	 */
	public void replay()
	{
		play(animeId, loopNo);
	}
	
	public void stop()
	{
		state = ANIME_STATE_STOP;
	}
	
	public int getState()
	{
		return state;
	}
	
	public int getAnimeId(){
		return animeId;
	}
	
	public void setLoop(int flag)
	{
		loopNo = flag;
	}

	/**
	 * A negative argument leaves that bound as it is; play overwrites both bounds, so call this
	 * after play.
	 */
	public void setLoopStartFrame(int startFrame,int lastFrame)
	{
		if(startFrame >= 0)loopStartFrame = startFrame;
		if(lastFrame >= 0)loopLastFrame = lastFrame;
	}
	
	public void setRevers(boolean flag)
	{
		reversFlag = flag;
	}
	
	public void setFlip(boolean flag)
	{
		flipFlag = flag;
	}
	
	public int getFrame()
	{
		return counter;
	}
	
	public void setWaitTime(long _time)
	{
		waitTime = _time;
	}
}
