/*
 * Node in two independent doubly linked lists, one for execution and one for painting, indexed by
 * LIST_EXE and LIST_PAINT. Each node has a level per list. The lists are kept in ascending level
 * order by sort, which runs from the head node. Changing a level or marking a delete only raises
 * the head's sort flag; the reordering and unlinking happen on the next sort.
 */
package game.util;

import com.nttdocomo.ui.Graphics;

public abstract class ListFactor
implements ListConfig{
	private int[] 			level;
	private ListFactor[] 	before;
	private ListFactor[] 	next;
	private ListFactor 		exeFactor;
	private int[] 			sortFlag;

	/**
	 * Set by sort to the number of passes it made.
	 */
	public int counter;

	protected ListFactor(){
		level 		= new int[LIST_NO];
		before 		= new ListFactor[LIST_NO];
		next 		= new ListFactor[LIST_NO];
		for(int i=0;i<LIST_NO;i++)
		{
			level[i] = 0;
			before[i] = null;
			next[i] = null;
		}
		sortFlag 	= new int[LIST_NO];
		for(int i=0;i<LIST_NO;i++)
		{
			sortFlag[i] = LIST_SORT_ON;
		}
	}

	public abstract void mainProcess(int event ,int keyCode);
	public abstract void paintProcess(Graphics g);

	/**
	 * Also runs sort from this node; on a node not yet linked, this only clears its sort flags.
	 */
	public void init(int level_1,int level_2){
		level[LIST_EXE] = level_1;
		level[LIST_PAINT] = level_2;
		sort(LIST_EXE);
		sort(LIST_PAINT);
	}
	
	public void setLevel(int lv,int listNo)
	{
		if(level[listNo] != lv)
		{
			level[listNo] = lv;
			setFlag(LIST_SORT_ON,listNo);
		}
	}
	
	public ListFactor getNext(int listNo){
		return next[listNo];
	}
	
	public int getLevel(int listNo){
		return level[listNo];
	}
	
	/**
	 * Links obj in just before this node, fixing the old predecessor's forward link.
	 */
	public void addBefor(ListFactor obj,int listNo){
		if(before[listNo] != null)before[listNo].next[listNo] = obj;
		obj.next[listNo] = this;
		obj.before[listNo] = before[listNo];
		before[listNo] = obj;
	}
	
	public void addNext(ListFactor obj,int listNo){
		if(next[listNo] != null)next[listNo].before[listNo] = obj;
		obj.next[listNo] = next[listNo];
		obj.before[listNo] = this;
		next[listNo] = obj;
	}
	
	/**
	 * Unlinks this node, then reinserts it directly after obj.
	 */
	public void move(ListFactor obj,int listNo){
		delete(listNo);
		obj.addNext(this,listNo);
	}
	
	public void setDelete(){
		for(int i=0;i<LIST_NO;i++)setDelete(i);
	}
	
	public void setDelete(int listNo){
		level[listNo] = LIST_LEVEL_DELETE;
		setFlag(LIST_SORT_ON,listNo);
	}
	
	/**
	 * Walks back to the first node of the list, which has no predecessor, because sort only checks
	 * the flag on the node it is run from.
	 */
	public void setFlag(int flag,int listNo){
		ListFactor temp;
		for(temp = this;temp.before[listNo] != null;temp = temp.before[listNo])
			;
		temp.sortFlag[listNo] = flag;
	}
	
	/**
	 * Repeats passes until one makes no change. A pass unlinks nodes marked for deletion (setting
	 * them to -1) and moves any node larger than its successor to just after the last following
	 * node whose level is at most its own. Example: after the head, levels 32, 0, 16 become 0, 16,
	 * 32 in one move.
	 */
	public void sort(int listNo){
		counter = 0;
		boolean re ;
		if(sortFlag[listNo] != LIST_SORT_OFF)
		{
			re = true;
		}
		else
		{
			re = false;
		}
		
		while(re==true)
		{
			counter++;
			re = false;
			exeFactor = getNext(listNo);
			
			while ( exeFactor != null )
			{
				if ( exeFactor.level[listNo] == LIST_LEVEL_DELETE )
				{
					exeFactor.level[listNo] = LIST_LEVEL_NON;
					exeFactor = exeFactor.delete(listNo);
					re = true;
				}
				else
				{
					if ( exeFactor.next[listNo] != null )
					{
						if( exeFactor.level[listNo] > exeFactor.next[listNo].level[listNo])
						{
							ListFactor exeFactor2 = exeFactor.next[listNo];
							while(exeFactor2.getNext(listNo) != null){
								// Using <= places the moved node after the nodes of equal level,
								// so their existing order is kept.
								if(exeFactor2.getNext(listNo).getLevel(listNo) <= exeFactor.level[listNo]){
									exeFactor2 = exeFactor2.getNext(listNo);
								}else{
									break;
								}
							}
							exeFactor.move(exeFactor2, listNo);
							re = true;
						}
					}
					// After a move, this next is the node's new successor, so the pass continues
					// from where the node landed.
					exeFactor = exeFactor.next[listNo];
				}
			}
		}
		sortFlag[listNo] = LIST_SORT_OFF;
	}
	
	/**
	 * Returns the old successor so a caller walking the list can carry on after the unlink.
	 */
	private ListFactor delete(int listNo){
		ListFactor temp = next[listNo];
		
		if( next[listNo] != null )next[listNo].before[listNo] = before[listNo];
		if( before[listNo] != null )before[listNo].next[listNo] = next[listNo];
		before[listNo] = null;
		next[listNo] = null;
		
		return temp;
	}

	public boolean checkList(int listNo){
		if( before[listNo]==null && next[listNo]==null ){
			return false;
		}
		return true;
	}

	public boolean checkList(){
		for( int i=0; i<LIST_NO; i++ ){
			if( before[i]!=null || next[i]!=null ){
				return true;
			}
		}
		return false;
	}
}
