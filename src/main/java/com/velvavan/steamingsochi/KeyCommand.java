package com.velvavan.steamingsochi;

import java.util.Hashtable;

public class KeyCommand
{
	private static KeyCommand _Instance=new KeyCommand();

	public static KeyCommand GetInstance() 
	 {  
	       return _Instance;  
	 }

	//커맨드 이름 목록 (등록 순서대로 1부터 번호가 매겨짐)
	String []commandNames={"_COMMAND_LEFT_DASH", "_COMMAND_RIGHT_DASH", "_COMMAND_LEFT_SKILL1", "_COMMAND_RIGHT_SKILL1", "_COMMAND_SKILL3", "_COMMAND_LEFT_SKILL2", "_COMMAND_RIGHT_SKILL2", "_COMMAND_LEFT_SPECIAL1", "_COMMAND_RIGHT_SPECIAL1","_COMMAND_LEFT_SPECIAL2","_COMMAND_RIGHT_SPECIAL2"};
	 Hashtable<String,Integer> ht;
	/**
	 * Directions are numpad-style (6 right, 4 left, 2 down, 8 up). Column 0 is the newest press,
	 * so {4,2,6,2} matches the input order 2,6,2,4. Rows are tied to command names in
	 * _CommandCheck, not by index.
	 */
	int _KeyType[][]={{4,4},{6,6},{4,2},{6,2},{2,4},{2,6},{2,2},{4,2,6,2},{6,2,4,2},{4,6,4},{6,4,6}};
	
	int MAX_INPUT_SKILL=30; //최대기록수
	int CommandStream[]=new int[MAX_INPUT_SKILL]; //기록보관
	int c=0;
	int Time=0 ; //현재시간
	int Time2=0; //기록중에 방향키 최근 입력시간
	int Time3=0;
	int Time4=0;
	int up=0;
	int dn=0;
	int lt=0;
	int rt=0;
	//초기화부분

	
	int kx[]={ 0,41,81, 0, 81, 0, 41,81,264,339,264,339};
	int ky[]={182,182,182,224,224,265,265,265,170,170,240,240};
	int 	kugi=40,kugi2=60;;
	
	 public KeyCommand ()
	{

	}

	void InitKeyCommand ()
	{
		// IDs start at 1 so that 0 can mean "no command" in _CommandCheck.
		ht=new Hashtable<String, Integer>();
		for(int i=0; i<commandNames.length; i++)
			ht.put(commandNames[i],i+1);

	}
	int GetCommand (String name)
	{
		 // Unboxing throws NullPointerException for an unregistered name or if InitKeyCommand has
		 // not run.
		 return ht.get(name);
	}

	//기록 초기화
	void InitCommand()
	{
		for(int i=0; i<MAX_INPUT_SKILL; i++)
			CommandStream[i]=0;
		Time=0;
		Time2=0;
		c=0;
	}	
	//입력부분 여기서 방향이 눌려진다.
	boolean LTKey()
	{
		return false;
	}
	
	boolean RTKey()
	{
			return false;
	}

	boolean UPKey()
	{
			return false;
	}
	boolean UPRTKey()
	{
	
			return false;
	}
	boolean UPLTKey()
	{
		return false;
	}
	boolean DNRTKey()
	{
			return false;
	}
	boolean DNLTKey()
	{
			return false;
	}
	boolean DNKey()
	{		
			return false;
	}
	boolean AKey()
	{
		return false;
	}
	boolean AKey2()
	{
		return false;
	}
	boolean BKey()
	{
			
			return false;
	}
	
	boolean BKey2()
	{
			
			return false;
	}
	
	boolean CKey()
	{
			
			return false;
	}
	
	boolean DKey()
	{
		return false;
	}
	
	boolean SpecialKey()
	{
		return false;
	}
	boolean mouse_button_downing(int x1,int y1,int x2,int y2)
	{
			return Player.getInstance().CheckButton(0, x1, y1, x2, y2);
	}
	boolean mouse_button_down(int x1,int y1,int x2,int y2)
	{
			// A click counts if either of the two tracked pointers hits the box.
			return Player.getInstance().CheckButtonDown(0, x1, y1, x2, y2) ||
					Player.getInstance().CheckButtonDown(1, x1, y1, x2, y2);
	}
	//버튼 입력 지연시간이 지났을 때만 클릭으로 인정
	boolean mouse_button(int x1,int y1,int x2,int y2)
	{	
		boolean temp=false;
		if(Player.getInstance().CheckButtonUp(0, x1, y1, x2, y2) ||
				Player.getInstance().CheckButtonUp(1, x1, y1, x2, y2))
		{
			// Consuming the delay makes one press report as a click only once until the delay is
			// set again.
			if(GameValue.GetInstance().IsButtonDelay())
			{
				GameValue.GetInstance().ClearButtonDelay();
				temp=true;
			}
		}
		return temp;
	}
	
	void InputCommand()
	{
		int keypress=0;
		Time++;
		
		// A single call can add up to four entries, so c may pass MAX_INPUT_SKILL mid-call; the
		// guarded writes below skip entries past the end.
		if(c>=MAX_INPUT_SKILL) //입력기록이 한계를 넘었을 경우
			c=0;               //c(기록을 의미) 초기화
					
			if(RTKey())        //RTkey는 방향키 입력내용을 읽는 부울함수 즉 방향키가 눌려졌으면
			{					
				keypress=1;
				// Edge-triggered: a held key is recorded once and only again after it is released.
				if(rt==0)      //rt변수는 방향키(우)가 눌려져 있는지 체크하는 것,눌려져 있으면 1,뗐으면 0
				{
					if(c>=0 && c<MAX_INPUT_SKILL)
						CommandStream[c]=6;  //그리고 CommandStream에 6을 등록
											//c는 나의입력한 스킬카운트를 뜻한다.
					rt=1;
					c++;
				}
			}
			else rt=0;

			if(LTKey()) //왼키에 관한 내용 처리 위와 동일 이하내용 같음
			{
				keypress=1;
				if(lt==0)
				{
					if(c>=0 && c<MAX_INPUT_SKILL)
						CommandStream[c]=4;
					c++;
					lt=1;
				}
			}
			else lt=0;

			if(DNKey())   //아래도
			{
				keypress=1;
				if(dn==0)
				{
					if(c>=0 && c<MAX_INPUT_SKILL)
						CommandStream[c]=2;
					c++;
					dn=1;
				}
			}
			else	dn=0;
		
			if(UPKey()) //위도
			{
				keypress=1;
				if(up==0)
				{
					if(c>=0 && c<MAX_INPUT_SKILL)
						CommandStream[c]=8;
					c++;
					up=1;
				}
			}
		else	up=0;
		//여기까지 방향처리
		
		//KEYPRESS가 1이면 = 키입력을 받았고 그리고
		if(keypress != 0)
			Time2=Time; //Time2 = 키를 누른 시간
		
		
		// Time2!=0 skips the state right after a reset. More than 30 calls without a direction
		// press clears the history and restarts Time at 0.
		if(Time - Time2>30 &&Time2!=0) //키를 누른시간이 0이 아니고
									  //현재시간 -키를 누른시간이 30이 넘었을경우
		{
			InitCommand(); //기록 초기화
		}
	}
	
	int _CommandCheck()
	{
		// Missing entries stay 0, which matches no direction, so a short history cannot match a
		// longer pattern.
		int l=0,l2=0,l3=0,l4=0;
		int command=0;
		// After c wraps to 0, entries from before the wrap are never read.
		if(c-1>=0)
			l=CommandStream[c-1]; //l은 맨나중값
		if(c-2>=0)
			l2=CommandStream[c-2]; //L2는 맨나중값 2*
		if(c-3>=0)
			l3=CommandStream[c-3]; //l3는 맨나중값 3*
		if(c-4>=0)
			l4=CommandStream[c-4]; //L4 맨나중값 4*
		
		if(c>=2) //나의 기록이 2번이상 있으면
		{
				
				// Longer patterns are tested first because {4,2,6,2} and {6,2,4,2} end in the same
				// two presses as the {4,2} and {6,2} two-key patterns.
				if(l==_KeyType[7][0]&&l2==_KeyType[7][1]&&l3==_KeyType[7][2]&&l4==_KeyType[7][3])
				{
					command=GetCommand("_COMMAND_LEFT_SPECIAL2"); 
				}else if(l==_KeyType[8][0]&&l2==_KeyType[8][1]&&l3==_KeyType[8][2]&&l4==_KeyType[8][3])
					{
					command=GetCommand("_COMMAND_RIGHT_SPECIAL2"); 
					}
			else if(l==_KeyType[4][0]&&l2==_KeyType[4][1])
			{
				command=GetCommand("_COMMAND_LEFT_SKILL2");
			}else if(l==_KeyType[5][0]&&l2==_KeyType[5][1])
				{
				command=GetCommand("_COMMAND_RIGHT_SKILL2");
			}else if(l==_KeyType[9][0]&&l2==_KeyType[9][1]&&l3==_KeyType[9][2])
			{
				command=GetCommand("_COMMAND_LEFT_SPECIAL1");
			}else if(l==_KeyType[10][0]&&l2==_KeyType[10][1]&&l3==_KeyType[10][2])
			{
				command=GetCommand("_COMMAND_RIGHT_SPECIAL1");
				}
				else if(l==_KeyType[6][0]&&l2==_KeyType[6][1])
				{
					command=GetCommand("_COMMAND_SKILL3");
				}
			else if(l==_KeyType[0][0]&&l2==_KeyType[0][1]) //여기가 좌대시 방향체크 방향키 두번을 누르면 커맨드를 리턴한다.
			{
				command=GetCommand("_COMMAND_LEFT_DASH");
				}
			else if(l==_KeyType[1][0]&&l2==_KeyType[1][1]) //여기가 우 대시 방향체크
			{
				command=GetCommand("_COMMAND_RIGHT_DASH");
				}
			else if(l==_KeyType[2][0]&&l2==_KeyType[2][1])
			{
				command=GetCommand("_COMMAND_LEFT_SKILL1");
				}
			
			else if(l==_KeyType[3][0]&&l2==_KeyType[3][1])
			{
				command=GetCommand("_COMMAND_RIGHT_SKILL1");

			}
		}
		return command;
	}

}
