package AlviNex;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shared screen state lives in static fields and the draw routines read it. Every drawImage and
 * drawString uses anchor 20, which is Graphics.TOP | LEFT, so each x and y is a top-left corner.
 */
public final class GameScreen
{
	public static byte iconImage = 0x00;
	public static byte flagQ;
	public static byte charsPerLine2 = 0x05;
	public static short bestScore;
	public static short iconCase1;
	public static short iconCase2;
	public static short iconCase3;
	public static short iconDefault;
	public static String birthdayLabel;
	public static String hairLabel;
	public static String clothingLabel;
	public static byte ageBand;
	public static int acting;
	public static byte iconIndex;
	public static String defaultName;
	public static short rowStart;
	public static short braceletSlot;
	public static short laneTopY;
	public static String titleText;
	private static String currentText=null;
	private static String clothingNameList=null;
	private static String braceletNameList=null;
	public static PacketData currentItem;
	public static byte itemIndex;
	public static int chosenItem;
	public static String[] itemNames;
	public static int charm;
	public static int downloadTotal;
	public static byte colorSet;
	public static byte hairStyle;
	public static byte cursorIndex2;
	public static int coinCount;
	public static byte chosenIndex;
	public static int dancerFrame;
	public static short comboCount;
	public static short comboX;
	public static short comboY;
	public static byte blinkTimer;
	int alphaMask;
	int baseX;
	public static byte lineHeight = 0x0F;
	public static byte listX;
	public static short animTimer;
	public static byte menuIndex;
	public static byte categoryIndex;
	public static byte itemCount0;
	public static byte itemCount1;
	public static byte itemCount2;
	public static byte itemCount3;
	public static byte itemCursor1;
	public static byte dimBelowIndex=0;
	public static int chatIdx=0;
	public static int pageTotal=0;
	public static byte charsPerLine = 10;
	public static int hour;
	
	private void drawTextPage(Graphics graphics, int menuIndex)
	{
		this.fillBackground(graphics);
		String leftSoftKey = "";
		String rightSoftKey = "";
		
		byte lineStartY = (byte)(GirlGameCanvas.rowHeight+4);
		
		graphics.setColor(0);
		graphics.setFont(GirlGameCanvas.smallFont);
		byte i;
		String text;
		switch(menuIndex){
	
			case 10:
				leftSoftKey = "详细";
				rightSoftKey = "返回";

				text = currentItem.getField(3);

				int totalChars = text.length();
				// Ceiling division: 23 chars at 10 per line gives 3 lines. Empty text gives 0
				// lines and draws nothing.
				byte lineCount =
					(byte)(totalChars % charsPerLine == 0 ? totalChars
							/ charsPerLine : (totalChars / charsPerLine + 1));

				for (i = 0; i < lineCount; i++)
				{
					// The last line takes the rest of the string, so a tail shorter than
					// charsPerLine is not read past the end.
					String line = (i < lineCount - 1 ? text.substring(i
							* charsPerLine, i * charsPerLine
							+ charsPerLine) : text.substring(i
							* charsPerLine));
					// Centers each line horizontally: (screenWidth - lineWidth) / 2.
					graphics
							.drawString(
									line,
									(GirlGameCanvas.screenWidth - GirlGameCanvas.smallFont
											.stringWidth(line)) >> 1,
									lineStartY + i * lineHeight, 20);
				}

				break;
			case 11:
				// Field 4 holds the line count n. The lines are fields 5 to 4+n and the soft-key
				// labels are fields n+6 and n+7, so field n+5 is skipped. For n = 3 the lines are
				// fields 5-7 and the keys are fields 9 and 10. A non-numeric field 4 throws
				// NumberFormatException.
				byte detailLineCount = Byte.parseByte(currentItem.getField(4));
				leftSoftKey = currentItem.getField(4 + detailLineCount + 2);
				rightSoftKey = currentItem.getField(4 + detailLineCount + 3);

				for (i = 0; i < detailLineCount; i++)
				{
					String line = currentItem.getField(5 + i);
					graphics
							.drawString(
									line,
									(GirlGameCanvas.screenWidth - GirlGameCanvas.smallFont
											.stringWidth(line)) >> 1,
									lineStartY + i * lineHeight, 20);
				}
			default:
				break;
		}
		Main.drawStatusBar(graphics, GirlGameCanvas.smallFont, 0,
			(byte)2, leftSoftKey, rightSoftKey);
	}

	private static void drawDancerFrame(Graphics graphics)
	{
		graphics.setClip(0, 0, GirlGameCanvas.screenWidth, GirlGameCanvas.screenHeight);
		graphics.setColor(0x00D395F8);
		graphics.fillRect(0, 0, GirlGameCanvas.screenWidth, GirlGameCanvas.screenHeight);
		short dancerW = (short)GirlGameCanvas.danceBg0Image.getWidth();
		short dancerH = (short)GirlGameCanvas.danceBg0Image.getHeight();
		short dancerX = (short)(GirlGameCanvas.centerX - (dancerW >> 1));
		short dancerY = (short)(GirlGameCanvas.rowHeight);

		graphics.setClip(dancerX, dancerY, dancerW, dancerH);
		// Even ticks show danceBg0Image and odd ticks show danceBg1Image, so the two backgrounds
		// alternate every frame.
		if(GirlGameCanvas.frameCounter % 0x02 == 0)
		{
			if(GirlGameCanvas.danceBg0Image != null)
			{
				graphics.drawImage(GirlGameCanvas.danceBg0Image, dancerX, dancerY, 20);
			}
		}else
		{
			if(GirlGameCanvas.danceBg1Image != null)
			{
				graphics.drawImage(GirlGameCanvas.danceBg1Image, dancerX, dancerY, 20);
			}
		}
		
		
		if(GirlGameCanvas.danceGirlImage != null)
		{
			// danceGirlImage is a strip of 61-px-wide frames. The image shifts left by
			// dancerFrame*61 so only the current frame shows in the 61x71 clip. Frame 2 draws at
			// dancerX+3-122.
			graphics.setClip(dancerX+3, dancerY+14, 61, 71);
			graphics.drawImage(GirlGameCanvas.danceGirlImage, dancerX+3-dancerFrame*61, dancerY+14, 20);
			// Advances one frame every 5 ticks and wraps after frame 4, so frames 0-4 cycle.
			dancerFrame = GirlGameCanvas.frameCounter % 5 == 0 ? (dancerFrame < 4 ? dancerFrame + 1 :0) : dancerFrame;
		}
		
	}

	private static void drawScoreDialog(Graphics graphics)
	{
		graphics.setClip(0, 0, GirlGameCanvas.screenWidth, GirlGameCanvas.screenHeight);
		graphics.setColor(0);
		graphics.fillRect(0, 0, GirlGameCanvas.screenWidth, GirlGameCanvas.screenHeight);

		byte dialogWidth = 100;
		byte dialogHeight = 53;

		// Minus binds tighter than >>, so this is (screenWidth - 100) / 2. A 128-px screen gives
		// 14.
		byte dialogX = (byte)(GirlGameCanvas.screenWidth - dialogWidth >> 1);
		byte dialogY = (byte)(GirlGameCanvas.screenHeight - dialogHeight >> 1);
		graphics.setColor(0x00FFFFFF);
		graphics.fillRect(dialogX, dialogY, dialogWidth, dialogHeight);
		graphics.setColor(0x00996633);
		graphics.fillRect(dialogX+1, dialogY+1, dialogWidth-2, dialogHeight-2);

		graphics.setColor(0x00FFFFFF);
		graphics.setFont(GirlGameCanvas.smallFont);
		graphics.drawString("您的成绩", dialogX+25, dialogY+5, 20);
		graphics.drawString("本次积分 " + GameScreen.animTimer, dialogX+5, dialogY+5+lineHeight, 20);
		graphics.drawString("最大连击 " + GameScreen.bestScore,dialogX+5,dialogY+5+(lineHeight<<1),20);


		Main.drawStatusBar(graphics, GirlGameCanvas.smallFont,
			0x00FFFFFF,(byte)2,"确定","");

	}

	private void drawHitLanes(Graphics graphics)
	{
		if(GirlGameCanvas.spareImageC == null)
		{
			return;
		}
		if(GameScreen.clothingLabel == null || GameScreen.hairLabel == null)
		{
			return;
		}
		// Rows run from rowStart to braceletSlot-1, 20 px apart. Both clothingLabel and hairLabel
		// must have at least braceletSlot characters.
		for(int i = rowStart; i < braceletSlot; i++)
		{
			int y = laneTopY + i * 0x14;

			// The digit picks lanes 0-3. Character.digit returns -1 for a non-digit, which hits
			// default and draws nothing.
			byte lane = (byte)Character.digit(GameScreen.clothingLabel.charAt(i), 10);

			switch(lane)
			{
				case 0:
				{
					// A row shows its icon only where hairLabel has '1' at the same position.
					if(GameScreen.hairLabel.charAt(i) == '1')
					{
						// spareImageC holds 20-px icons side by side. Shifting the image left by
						// lane*20 (0, 20, 40, 60) puts that lane's icon inside the 20x20 clip.
						graphics.setClip(iconDefault, y, 0x14, 0x14);
						graphics.drawImage(GirlGameCanvas.spareImageC, iconDefault, y, 20);
					}
					break;
				}

				case 1:
				{
					if(GameScreen.hairLabel.charAt(i) == '1')
					{
						graphics.setClip(iconCase1, y, 0x14, 0x14);
						graphics.drawImage(GirlGameCanvas.spareImageC, iconCase1 - 0x14, y, 20);
					}
					break;
				}

				case 2:
				{
					if(GameScreen.hairLabel.charAt(i) == '1')
					{
						graphics.setClip(iconCase2, y, 0x14, 0x14);
						graphics.drawImage(GirlGameCanvas.spareImageC, iconCase2 - 0x28, y, 20);
					}
					break;
				}

				case 3:
				{
					if(GameScreen.hairLabel.charAt(i) == '1')
					{
						graphics.setClip(iconCase3, y, 0x14, 0x14);
						graphics.drawImage(GirlGameCanvas.spareImageC,iconCase3-0x28-0x14,y,20);
					}
					break;
				}

				default:
					break;
			}
		}
		// Resets the clip so the text below is not cut to the last icon cell.
		graphics.setClip(0, 0, GirlGameCanvas.screenWidth, GirlGameCanvas.screenHeight);
		graphics.setFont(GirlGameCanvas.smallFont);

		if(GameScreen.blinkTimer > 0)
		{
			graphics.setColor(alphaMask);
			graphics.fillRect(0, GameScreen.comboY, GirlGameCanvas.screenWidth, 1);
		}

		if(GameScreen.colorSet > 0)
		{
			// Combo text appears only from 2 hits up.
			if(GameScreen.comboCount > 1)
			{
				graphics.setColor(0);
				graphics.drawString(GameScreen.comboCount + "Hits", GameScreen.comboX, GameScreen.comboY, 20);
			}
		}

		graphics.setColor(0);
		graphics.drawString("分数 " + GameScreen.animTimer, 10, 10, 20);
	}

	private static void drawDanceInfo(Graphics graphics){
	
		graphics.setClip(0, 0, GirlGameCanvas.screenWidth, GirlGameCanvas.screenHeight);
		graphics.setColor(0);
		graphics.fillRect(0, 0, GirlGameCanvas.screenWidth, GirlGameCanvas.screenHeight);
		
		graphics.setColor(0x00FFFFFF);
		graphics.fillRect(2,15,120,73);
		graphics.setColor(0x00996633);
		graphics.fillRect(3, 16, 118, 71);

		graphics.setColor(0x00FFFFFF);
		graphics.setFont(GirlGameCanvas.smallFont);
		graphics.drawString("舞曲信息", 36, 20,20);
		graphics.drawString("名字 ", 7, 20+lineHeight, 20);
		if(birthdayLabel!= null){
			graphics.drawString(birthdayLabel, 17, 20+lineHeight+20, 20);
		}
		graphics.drawString("难度 " + ageBand, 7, 20+(lineHeight<<1)+20, 20);
		
		Main.drawStatusBar(graphics,GirlGameCanvas.smallFont,0x00FFFFFF,(byte)2,"开始","");
					
		
	}
	private void drawItemMenu(Graphics graphics)
	{
		drawListWithImage(graphics,(byte)6,false,(byte)-1);
		drawStatusBar(graphics,false);
		graphics.setFont(GirlGameCanvas.smallFont);
		graphics.setClip(GirlGameCanvas.centerX,GirlGameCanvas.rowHeight,GirlGameCanvas.centerX,GirlGameCanvas.screenHeight-GirlGameCanvas.rowHeight);
		for(byte i = 0; i < itemCount2; i++)
		{
			graphics.setColor(i == categoryIndex ? alphaMask : 0);
			graphics.drawString(itemNames[i],listX,flagQ +lineHeight*i ,20);
		}
		drawCharacter(graphics);
	}
	
	private static void drawCenteredImage(Graphics graphics, Image image)
	{
		byte imgW = (byte)image.getWidth();
		byte imgH = (byte)image.getHeight();
		// Parsed as (centerX - imgW) >> 1. With centerX 64 and imgW 20 the x is 22. The image sits
		// 10 px above the bottom edge.
		byte imgX = (byte)(GirlGameCanvas.centerX - imgW >> 1);
		byte imgY = (byte)(GirlGameCanvas.screenHeight - imgH - 0x0A);

		graphics.setClip(imgX, imgY, imgW, imgH);
		graphics.drawImage(image, imgX, imgY, 20);
	}

	private void drawItemDetail(Graphics graphics, byte mode)
	{
		drawListWithImage(graphics,mode,false,(byte)1);
		drawStatusBar(graphics,false);
		byte detailX = (byte)(GirlGameCanvas.centerX + 0x02);
		byte detailY = (byte)(GirlGameCanvas.rowHeight + 2);

		graphics.setFont(GirlGameCanvas.smallFont);
		graphics.setClip(GirlGameCanvas.centerX, GirlGameCanvas.rowHeight,GirlGameCanvas.centerX,GirlGameCanvas.screenHeight-GirlGameCanvas.rowHeight);
		graphics.setColor(0);
		graphics.drawString(clothingNameList, detailX, detailY, 20);
		graphics.drawString("价格 "+braceletNameList, detailX, detailY+lineHeight, 20);
		// Moves below the name and price rows, so the text and the up arrow start under them.
		detailY += (2*lineHeight+10);
		
		graphics.setFont(GirlGameCanvas.smallFont);
		for(int i = chatIdx; i < chatIdx+iconImage && i<pageTotal; i++){
			String lineText = (i<pageTotal-1) ?
				currentText.substring(i*charsPerLine2, i*charsPerLine2+charsPerLine2) :
				currentText.substring(i*charsPerLine2);
			graphics.drawString(lineText, detailX, detailY + (i - chatIdx)*lineHeight, 20);
		}
		//箭头
		if(GirlGameCanvas.arrowImage!=null)
		{
			if(chatIdx>0)
			{
				graphics.setClip(detailX,detailY-0x0A,10,10);
				graphics.drawImage(GirlGameCanvas.arrowImage,detailX,detailY-0x0A,20);
			}
			// The down arrow shows while chatIdx is before the last line.
			if(chatIdx<pageTotal-1)
			{
				graphics.setClip(detailX,detailY+iconImage*lineHeight,10,10);
				// arrowImage holds two 10-px glyphs. Drawing 10 px left of the clip shows the
				// second glyph.
				graphics.drawImage(GirlGameCanvas.arrowImage,detailX-0x0A,detailY+iconImage*lineHeight,20);
			}
		}

	}
	
	private void drawOverlays(Graphics graphics, boolean flag)
	{
		graphics.setClip(0, 0, GirlGameCanvas.screenWidth,
			GirlGameCanvas.screenHeight);

		if(flag && GirlGameCanvas.images[9] != null)
		{
			drawCharacter(graphics);
		}

		if(GirlGameCanvas.images[11] != null)
		{
			drawCenteredImage(graphics, GirlGameCanvas.images[11]);
		}

		if(GirlGameCanvas.images[12] != null)
		{
			drawCenteredImage(graphics, GirlGameCanvas.images[12]);
		}

		if(GirlGameCanvas.images[13] != null)
		{
			drawCenteredImage(graphics, GirlGameCanvas.images[13]);
		}

		if(GirlGameCanvas.images[14] != null)
		{
			drawCenteredImage(graphics, GirlGameCanvas.images[14]);
		}
	}

	private void drawItemList(Graphics graphics, byte category, byte type)
	{
		drawListWithImage(graphics,category,false,(byte)-1);
		drawStatusBar(graphics,false);
		graphics.setColor(0x00ABABFF);
		graphics.setClip(GirlGameCanvas.centerX, GirlGameCanvas.rowHeight, GirlGameCanvas.centerX,GirlGameCanvas.screenHeight-GirlGameCanvas.rowHeight);
		graphics.setFont(GirlGameCanvas.smallFont);
		
		byte count=0;
		byte select = 0;
		switch(type)
		{
			case 0: select = menuIndex;count = itemCount0;break;
			case 1: select = itemCursor1;count = itemCount1;break;
			case 2: select = categoryIndex;count = itemCount2;break;
			case 3: select = itemIndex;count = itemCount3;break;
		}
		// An empty or negative count shows the placeholder text and skips the list.
		if(count<=0)
		{
			graphics.setColor(0);
			graphics.drawString("（暂无）", GirlGameCanvas.centerX + 0x02, flagQ, 20);
			return;
		}
		for(byte i = 0; i < count; i++)
		{
			String text=itemNames[i];
			if(text!=null)
			{
				// The selected row uses alphaMask, rows below dimBelowIndex use baseX, and the
				// rest are black.
				graphics.setColor(i == select ? alphaMask : i < dimBelowIndex ? baseX : 0);
				graphics.drawString(text, GirlGameCanvas.centerX + 0x02, flagQ + lineHeight*i , 20);
			}
		}
		
	} 

	private static void drawScrollArrows(Graphics graphics, int selection, int total,
		byte offset, boolean flag)
	{
		if(GirlGameCanvas.arrowImage == null)
		{
			return;
		}

		// With flag set the arrows sit offset px from the left edge. Otherwise they sit the same
		// distance from the right edge.
		byte x = (byte)(flag ? (int)offset : GirlGameCanvas.screenWidth - 0x0A - offset);
		byte y = (byte)(GirlGameCanvas.rowHeight + offset);

		if(selection > 0)
		{
			graphics.setClip(x,y,0x0A,0x0A);
			graphics.drawImage(GirlGameCanvas.arrowImage, x, y, 20);
		}

		if(selection < total - 1)
		{
			// The down arrow mirrors the up arrow vertically: screenHeight - 10 - y.
			graphics.setClip(x, 
				GirlGameCanvas.screenHeight - 0x0A - y, 
				0x0A,0x0A);
			graphics.drawImage(GirlGameCanvas.arrowImage, x - 0x0A, 
				GirlGameCanvas.screenHeight - 0x0A - y, 20);
		}

	}

	private static void drawCharacter(Graphics graphics)
	{
		for(int i = 0; i <4; i++)
		{
			graphics.setClip(GirlGameCanvas.starImage.getWidth()*i+3,42,GirlGameCanvas.starImage.getWidth(),GirlGameCanvas.starImage.getHeight());
			graphics.drawImage(GirlGameCanvas.starImage, GirlGameCanvas.starImage.getWidth()*i+3,42, 20);
		}
		byte itemWidth = 48;
		byte itemHeight = 40;
		// Parsed as ((centerX - 48) >> 1) + 8. The -8 offsets below undo the +8 for the clothing
		// and hair layers.
		byte x = (byte)((GirlGameCanvas.centerX - itemWidth >> 1) + 8);
		byte y = (byte)(GirlGameCanvas.screenHeight - itemHeight - 0x01 - 28);

		/**************images[9] begin**************/
		if(GirlGameCanvas.images[9] != null)
		{
			graphics.setClip(x - 8,
							 GirlGameCanvas.screenHeight  - itemHeight - 1, 
							 itemWidth, itemHeight);
			graphics.drawImage(GirlGameCanvas.images[9], 
							   x - 8, 
							   GirlGameCanvas.screenHeight - itemHeight - 1, 20);
		}
		else
		{
			// A missing image is loaded here and first drawn on the next call. Failures are
			// printed and swallowed, so the load is retried on every call while the slot stays
			// null.
			try
			{
				System.out.println("3900");
				GirlGameCanvas.images[9] =
					Main.loadRecordImage("StarGirlNokia40Download", 11);
			}
			catch(Exception e){
				System.out.println("RES_IMG_CLOTHING err");}
		}
		/**************images[9] end**************/
		/**************images[7] begin**************/
		if(GirlGameCanvas.images[7] != null)
		{
			graphics.setClip(x, y, 32,31);
			graphics.drawImage(GirlGameCanvas.images[7], x, y, 20);
		}
		/**************images[7] end**************/
		/**************images[8] begin**************/
		if(GirlGameCanvas.images[8] != null)
		{
			graphics.setClip(x+3, y+8, 27, 19);
			int frameIdx = 0;
			// switch between the two frame sets after a random number of frames
			if(GirlGameCanvas.frameCounter % cursorIndex2 == 0)
			{
				hairStyle = (byte)(hairStyle < 1 ? 1 : 0);
				cursorIndex2 = (byte)(hairStyle == 0 ? Main.nextRandom(8)+5 : Main.nextRandom(5)+1);
			}
			// images[8] is a strip of 27-px frames. coinCount 0-5 picks frame 0-5 in style 0.
			// Style 1 uses frames 6, 4 or 0. Other coinCount values keep frame 0. For example
			// coinCount 3 in style 0 draws at -81.
			switch(coinCount)
			{
				case 0:
					frameIdx = (hairStyle == 0 ? 0 : -162);
					break;
				case 1:
					frameIdx = hairStyle == 0 ? -27 : -162;
					break;
				case 2:
					frameIdx = hairStyle==0? -54:-108;
					break;
				case 3:
					frameIdx = hairStyle==0?-81:-108;
					break;
				case 4:
					frameIdx = hairStyle==0? -108:0;
					break;
				case 5:
					frameIdx = hairStyle==0?-135:0;
					break;
			}

			graphics.drawImage(GirlGameCanvas.images[8], x + 3+frameIdx, y + 8, 20);
		}
		/**************images[8] end**************/

		/**************images[10] begin**************/
		if(GirlGameCanvas.images[10] != null)
		{
			graphics.setClip(x-8, y-10, 48, 70);
			graphics.drawImage(GirlGameCanvas.images[10], x-9, y-9, 20);
		}
		else
		{
			try{
				GirlGameCanvas.images[10]=
				 Main.loadRecordImage("StarGirlNokia40Download", 10);
			}
			catch(Exception e){System.out.println("FrameWork.imgAll[FrameWork.RES_IMG_HAIR] err");}
		}
		/**************images[10] end**************/
		
	}

	private void drawHintBox(Graphics graphics, boolean hasAction)
	{
		String text="";

		drawTopBorder(graphics);
		byte y = (byte)(GirlGameCanvas.rowHeight);
		if(GirlGameCanvas.images[0] != null)
		{
			graphics.setClip(1, y, GirlGameCanvas.centerX - 1,
				GirlGameCanvas.screenHeight - y  - 1);
			graphics.drawImage(GirlGameCanvas.images[0], 0, y, 20);
		}

		if(hasAction)
		{
			switch(GirlGameCanvas.menuIndex)
			{
				case 0:
					text = "[城市] 城市每进出一个地点时间过一天。7天后将收到" + defaultName + "的行程演示！";
					break;
				case 1:
					text = "[行程] 为你的" + defaultName + "安排工作，学习，休息。" + "然后你才可以自由活动。";
					break;
				case 2:
					text = "[聊天室]进入聊天室！选取某段话即可快速回复！";
					break;
				case 3:
					text = "[查看] 查看" + defaultName + "当前属性，穿戴！";
					break;
				case 4:
					text = "[道具箱]查看，使用你的道具吗？";
					break;
				case 5:
					text = "[系统] 左右键可以切换菜单，或者回到你的前次操作菜单。";
					break;
				case 6:
					text = "[家族] 查看你的家族成员，是否有人在线！";
					break;
				case 7:
					text = "[查找] 可以查找世界中你需要了解的人！";
					break;
			}

			// '0' at this menu's position in defaultCode replaces the hint with the schedule
			// prompt. Menu 1 gets its own end-of-week message.
			if(GirlGameCanvas.defaultCode.charAt(GirlGameCanvas.menuIndex) == '0')
			{
				text = "请先到“行程”菜单为" + defaultName + "设置好行程，才能开始游戏。";
				switch(GirlGameCanvas.menuIndex)
				{
				case 1:
					text = "你还没有结束本周的行程，请继续游戏，或者到城市菜单结束" +
						defaultName + "本周的行程。才能安排下周的行程。";
					break;
				}
			}
			byte textLength = (byte)text.length();
			// Ceiling division by charsPerLine2. A 12-char hint at 5 per line takes 3 lines.
			byte lineCount = (byte)((textLength % charsPerLine2) != 0 ?
				(textLength/charsPerLine2 + 1) : (textLength/charsPerLine2));
			graphics.setClip(GirlGameCanvas.centerX, GirlGameCanvas.rowHeight, GirlGameCanvas.centerX, 
				GirlGameCanvas.screenHeight-GirlGameCanvas.rowHeight);
			graphics.setFont(GirlGameCanvas.smallFont);
			graphics.setColor(0);
			for(byte i = 0; i < lineCount; i++)
			{
				String s = (i < lineCount -1) ?
				text.substring(i*charsPerLine2, i*charsPerLine2+charsPerLine2) :
				text.substring(i*charsPerLine2);
				graphics.drawString(s, GirlGameCanvas.centerX+2, flagQ + i*lineHeight , 20);
			}
			drawStatusBar(graphics,true);
			drawCharacter(graphics);
			drawEdgeStrip(graphics);
		}
	}

	private static void drawTopBar(Graphics graphics, String label, byte digitCount,
		byte cols, byte selection)
	{
		// The top bar always clips to a fixed 128x30 area.
		graphics.setClip(0,0,128,30);
		if(GirlGameCanvas.menuFrameImage != null)
		{
			graphics.drawImage(GirlGameCanvas.menuFrameImage,0,0,20);
		}
		
		// Each of the cols columns is screenWidth/cols wide, so cols must be nonzero.
		byte w = (byte)(GirlGameCanvas.screenWidth / cols);
		
		byte h = GirlGameCanvas.rowHeight;
		if(cols<4)
		{
			if(GirlGameCanvas.spareImageH!=null)
			{
				graphics.drawImage(GirlGameCanvas.spareImageH,selection*w+1,2,20);
			}
		}else
		{
			if(GirlGameCanvas.menuSelShortImage != null)
			{
				graphics.setClip(selection * w + 1, 2, 31, 14);
				// The selector is shifted left 31 px, which shows the other half of
				// menuSelShortImage, unless defaultCode has '1' at menuIndex.
				graphics.drawImage(GirlGameCanvas.menuSelShortImage, 
					(GirlGameCanvas.defaultCode.charAt(GirlGameCanvas.menuIndex) != '1') ? selection * w  + 1 - 31: selection * w + 1, 0, 20);
			}
		}

		
		if(GirlGameCanvas.menuIconImage != null && label != null)
		{
			byte imgX = (byte)((w-22>>1));
			byte imgY = (byte)((h-12>>1));
		
			if(GirlGameCanvas.menuIconImage!=null)
			{
				for(byte i = 0; i < cols; i++)
				{
					graphics.setClip(i*w+imgX,imgY,22,12);
				
					// label packs one digitCount-digit icon index per column, so it needs
					// cols*digitCount characters. Icons are 22 px apart in menuIconImage. With
					// digitCount 2, a column whose digits are "03" draws at x-66.
					graphics.drawImage(GirlGameCanvas.menuIconImage, i*w+imgX-Byte.parseByte(label.substring(i*digitCount,
						i*digitCount + digitCount))*22, imgY, 20);
				}

			}
			
			if(GirlGameCanvas.menuFrameImage != null)
			{
				// Redraws only the bottom 7 px of the frame so its edge overlaps the icons.
				graphics.setClip(0, GirlGameCanvas.menuFrameImage.getHeight()-7,GirlGameCanvas.menuFrameImage.getWidth(),7);
				graphics.drawImage(GirlGameCanvas.menuFrameImage, 0, 0, 20);
			}

		}else
		{
			System.out.println("并不多余if (FrameWork.imgMenuIcon == null || menuStr == null){");
		}

	}
}
