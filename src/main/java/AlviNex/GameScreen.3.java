package AlviNex;
import javax.microedition.lcdui.Graphics;

public final class GameScreen 
{
    public static byte age;
    public static byte tabIndex;
    public static byte birthMonth2;
    public static int extraValue;
    public static int extraTotal;
    public static String extraText;
    public static byte extraFlag;
    public static byte extraMode;
    public static int extraX;
    public static int extraY;
    public static int extraWidth;
    public static int extraHeight;
    public static String extraTitle;
    public static int extraStart;
    public static int extraEnd;
    // 字幕条高度
    public static byte eatCount;
    // 字幕循环次数上限
    public static byte optionT;
    // 字幕每帧移动距离
    public static byte colorIndex;
    public static byte columnCount;
    public static int fatigue;
    public static int sessionId;
    // 每行字数
    public static byte charsPerLine = 10;
    public static byte charsPerLine2 = 5;
    // 每页行数
    public static byte eyeType;
    public static byte lineLimit;
    public static byte extraStep;
    // 行高
    public static byte lineHeight = 15;
    public static byte leftMargin;
    public static byte listX;
    public static byte flagQ;
    public static PacketData currentItem;
    public static int coin;
    // 选中项颜色
    int alphaMask;
    int baseY;
    int baseX;
    public static short cursorIndex;
    public static short braceletSlot;
    public static short digitLimit;
    public static String clothingLabel;
    public static byte birthDay;
    boolean firstFrame = true;
    boolean keyPending = true;
    public static byte menuIndex;
    public static byte itemCursor1;
    public static byte categoryIndex;
    public static byte itemIndex;
    public static String[] itemNames;
    public static byte itemCount0;
    public static byte itemCount1;
    public static byte itemCount2;
    public static byte itemCount3;
    public static short[] itemIds;
    private static byte cacheFlagA;
    private static byte actionType;
    private static byte cacheFlagC;
    private static byte cacheFlagD;
    private static String bodyText;
    private static String headerText;
    private static String activeText;
    private static String footerText;
    public static byte birthMonth;
    public static String[] hairNames;
    /**
     * Completed marquee passes, compared against optionT.
     */
    public static byte outfitIndex;
    /**
     * Offset of the marquee text from the right edge. It is lowered each frame and reset to 0
     * after each pass.
     */
    public static int messageCount;
    public static String marqueeText;
    public static byte dimBelowIndex;
    public static byte eventCounter;
    public static int msgListTop;
    public static int msgListTotal;
    public static int chatIdx;
    public static int pageTotal;
    public static byte entryCount;
    public static String[] clothingNames2;
    private static int batchSize;
    public static byte answerBase;
    public static byte answerStage;
    public static PacketData answerData;
    /**
     * First text line shown on an answer page.
     */
    public static int pageCursor;
    public static int lineTotal;
    public static String noteText;
    public static byte birthYear;

    /**
     * 显示可选列表项及左侧图片
     * @param g
     * @param itemImageIndex 图片序号
     * @param itemsArrayName 列表序号
     */
    private void drawSelectableList(Graphics g, byte itemImageIndex, byte itemsArrayName)
    {
        drawTopBorder(g);
        String optionStr = "";
        byte totalItemsNum = 0,
            currentIndex = 0,
            lenOfTextSchemes = 0;
        // 选择显示内容和参数
        switch (itemsArrayName){
            case 0:
                optionStr = bodyText;
                totalItemsNum = itemCount0;
                currentIndex = menuIndex;
                lenOfTextSchemes = cacheFlagA;
                break;
            case 1:
                optionStr = headerText;
                totalItemsNum = itemCount1;
                currentIndex = itemCursor1;
                lenOfTextSchemes = actionType;
                break;
            case 2:
                optionStr = activeText;
                totalItemsNum = itemCount2;
                currentIndex = categoryIndex;
                lenOfTextSchemes = cacheFlagC;
                break;
            case 3:
                optionStr = footerText;
                totalItemsNum = itemCount3;
                currentIndex = itemIndex;
                lenOfTextSchemes = cacheFlagD;
                break;            
        }

        g.setFont(GirlGameCanvas.smallFont);
        //画菜单文本
        if (optionStr != null)
        {
            for (byte i = 0; i < totalItemsNum; i++)
            {
                g.setColor(i == currentIndex ? alphaMask : 0);
                // Items are fixed-width slices: item i is characters [i*len, i*len + len). With
                // len 2, item 3 is substring(6, 8), so the string needs at least count*len
                // characters.
                g.drawString(optionStr.substring(i * lenOfTextSchemes,
                        i * lenOfTextSchemes + lenOfTextSchemes), listX, flagQ + lineHeight * i,
                        Graphics.TOP | Graphics.LEFT);
            }
        }
        
        // 画图片选择菜单
        if (GirlGameCanvas.images[itemImageIndex] != null)
        {
            // 图片菜单列表
            g.setClip(1, GirlGameCanvas.rowHeight, GirlGameCanvas.centerX - 1, GirlGameCanvas.screenHeight
                    - GirlGameCanvas.rowHeight - 1);
            g.drawImage(GirlGameCanvas.images[itemImageIndex], 0, GirlGameCanvas.rowHeight, Graphics.TOP
                    | Graphics.LEFT);
        }
        
        drawEdgeStrip(g);
    }
    /**浏览消息.分页显示发送者和消息内容
     * 
     * @param g
     * @param sender 发送者名称
     * @param msgContent 消息内容
     */
    private void drawSenderMessage(Graphics g, String sender, String msgContent)
    {
        fillBackground(g);

        // The length is held in a byte, so it keeps its meaning only for content of up to 127
        // characters.
        byte len = (byte) msgContent.length();
        // Each line holds charsPerLine - 2 characters, rounded up. With charsPerLine 10 that is 8
        // per line, so 20 characters give 3 lines.
        pageTotal = (byte) (len % (charsPerLine - 2) == 0 ?
                len / (charsPerLine - 2) : len / (charsPerLine - 2) + 1);

        g.setFont(GirlGameCanvas.smallFont);
        g.setColor(0);

        g.drawString("发送者：" + sender, leftMargin, flagQ, Graphics.TOP | Graphics.LEFT);
        // This skips the sender line plus one blank line and 5 px.
        byte yTop = (byte)(flagQ + (lineHeight << 1) + 5);

        g.setFont(GirlGameCanvas.smallFont);
        for(int i = 0; i < lineLimit && (chatIdx + i < pageTotal); i++)
        {
            // Every line but the last is cut to a full width, and the last one takes the
            // remainder.
            String tmpString = chatIdx + i < pageTotal - 1 ?
                msgContent.substring((chatIdx + i) * (charsPerLine - 2),
                (chatIdx + i) * (charsPerLine - 2) + (charsPerLine - 2)) :
                msgContent.substring((chatIdx + i) * (charsPerLine - 2));

            g.drawString(tmpString, leftMargin, yTop + lineHeight * i, 
                Graphics.TOP | Graphics.LEFT);
        }
        //绘制翻页箭头
        drawScrollArrows(g, chatIdx, pageTotal, (byte)2, false);
    }

    private static void drawMarquee(Graphics g) 
    {
        if(marqueeText == null)
        {
            return;
        }
        
        // The bar is the bottom eatCount pixels of the screen.
        g.setClip(0, 0 + (GirlGameCanvas.screenHeight - eatCount), GirlGameCanvas.screenWidth, eatCount);
        //画字幕条底色，黑色(边框)
        g.setColor(0);
        g.fillRect(0, 
            0 + GirlGameCanvas.screenHeight - eatCount, GirlGameCanvas.screenWidth, eatCount);
        //橙色
         g.setColor(0xffa551);
         // The orange fill is inset by 1 px, leaving the black fill as a border.
         g.fillRect(0 + 1, 0 + (GirlGameCanvas.screenHeight - eatCount + 1), 
             GirlGameCanvas.screenWidth - 2, eatCount - 2);

        // 画钉子
        int index = 0;
        while (index < 15 )
        {
            g.drawImage(GirlGameCanvas.nailAltImage, 0 + index * GirlGameCanvas.nailAltImage.getWidth(), 
                0 +(GirlGameCanvas.screenHeight - eatCount), Graphics.TOP | Graphics.LEFT);
            index++;
        }

        g.setFont(GirlGameCanvas.smallFont);
        g.setClip(1, 0 + (GirlGameCanvas.screenHeight - eatCount + 1), 
            GirlGameCanvas.screenWidth - 2, eatCount - 2);
        g.setColor(0);
        
        // The x position is taken before the step below, and it is the value tested at the end.
        // With screenWidth 128, a 60 px text and a step of 2, tmpX falls below -60 once
        // messageCount is below -188, on about the 95th frame.
        int tmpX = GirlGameCanvas.screenWidth + messageCount;
        int tmpWidth = GirlGameCanvas.smallFont.stringWidth(marqueeText);
        //字幕区域内显示
        g.drawString(marqueeText, 
            GirlGameCanvas.screenWidth + messageCount, 
            (GirlGameCanvas.screenHeight + 2 - lineHeight - ((eatCount - lineHeight) >> 1)),
            Graphics.TOP | Graphics.LEFT);
        //字幕移动
        messageCount -= colorIndex;
        
        //字幕移动出边界,循环显示多遍,然后停止
        if (tmpX < -tmpWidth)
        {
            // Each time the text fully leaves the left edge, one pass is counted. After optionT
            // passes clearPending ends the marquee; until then messageCount returns to 0, so the
            // text re-enters from the right.
            if (outfitIndex >= optionT)
            {
                clearPending();
                return;
            }
            outfitIndex++;
            messageCount = 0;
        }
    }
    /**
     * 绘制消息列表
     *
     *@param g
     */
    private void drawMsgList(Graphics g){

        // 绘制背景
        fillBackground(g);
        
        if (hairNames == null)
        {
            return;
        }
        
        g.setColor(0xffffff);
        g.setFont(GirlGameCanvas.smallFont);
              
        int tmpIdx = 0, tmpX;
        
        System.out.println("drawMsgList");

        System.out.println("menuItemIdx0=" + menuIndex);
        while (tmpIdx < 5)
        {
            // A null entry leaves its row empty, and the array needs at least 5 entries.
            if (hairNames[tmpIdx] == null) 
            {
                tmpIdx++;
                continue;
            }
            // Up to index 3 the highlight moves down the rows. From 4 on, tmpX shifts the array
            // index so the highlight stays on row 4 and the list scrolls. For example, menuIndex 6
            // gives tmpX -2, and row 4 shows hairNames[6].
            tmpX = menuIndex < 4 ? 0 : -(menuIndex - 4);
            
            g.setColor(tmpIdx == (menuIndex + tmpX) ? alphaMask : 0);
     
            g.drawString(hairNames[tmpIdx - tmpX], columnCount, 
                flagQ + tmpX * lineHeight + tmpIdx * lineHeight,
                Graphics.TOP | Graphics.LEFT);
         
            tmpIdx++;
        }
        
        //绘制翻页箭头
        drawScrollArrows(g, msgListTop, msgListTotal, (byte)2, true);
    }
    
    /**
     * 绘制确认窗口.在窗口中央
     * @param g
     * @param itemsArrayName 行数
     */
    private void drawConfirmDialog(Graphics g, byte itemsArrayName)
    {
        //窗口高度
        byte winHeight = (byte) (20 + lineHeight * itemsArrayName);
        byte winWidth = (byte)(80);
        // Subtraction binds tighter than the shift, so this is (screenWidth - 80) / 2. A 128 px
        // screen gives 24.
        byte winX = (byte) (GirlGameCanvas.screenWidth - winWidth >> 1);
        byte winY = (byte) (GirlGameCanvas.screenHeight - winHeight >> 1);

        //窗口裁剪区
        g.setClip(winX, winY, winWidth, winHeight);
        //画框边
        g.setColor(0x000000);
        g.fillRect(winX, winY, winWidth, winHeight);
        //底色
        g.setColor(0xf6eb6f);
        g.fillRect(winX + 1, winY + 1,
            winWidth - 2,
            winHeight - 2);
        
        //显示项目
        if (headerText != null)
        {
            //居中
            byte offsetX = (byte)(
                winX + ((winWidth - GirlGameCanvas.smallFont.stringWidth(
                headerText.substring(0, actionType))) >> 1)
                );
            byte offsetY = (byte) (winY + 10);
            
            g.setFont(GirlGameCanvas.smallFont);
            for (byte i = 0; i < itemCount1; i++)
            {
                g.setColor(i == itemCursor1 ? alphaMask : 0);
                g.drawString(headerText.substring(i * actionType,
                        i * actionType + actionType), 
                        offsetX, offsetY + i * lineHeight,
                        Graphics.TOP | Graphics.LEFT); 
            }
        }
        //确定窗口只有一个soft
        Main.drawStatusBar(g, GirlGameCanvas.smallFont, 16777215, (byte)2, "确定", "");
    }
    /**
     * 在画面左右两半的分隔处绘制竖条
     */
    private static void drawEdgeStrip(Graphics g) 
    {
        if (GirlGameCanvas.iconImage == null)
        {
            return;
        }
        
        byte x = (byte) (GirlGameCanvas.centerX - 3),
                y = GirlGameCanvas.rowHeight,
                h = (byte) (((GirlGameCanvas.screenHeight - GirlGameCanvas.rowHeight) / 9) + 1);
        byte i = 0;
        while (i < h) 
        {
            // The clip limits each draw to a 5x9 area of iconImage.
            g.setClip(x, y + i * 9, 5, 9);
            g.drawImage(GirlGameCanvas.iconImage, x, y + i * 9, Graphics.TOP | Graphics.LEFT);
            i++;
        }
    }
    /**
     * 室内时间条绘制
     * @param g
     * @param showTips 心情条是否显示
     */
    private void drawStatusBar(Graphics g, boolean showTips)
    {
        //画日期、金币，左上
        if (GirlGameCanvas.smallIconImage != null)
        {
            //绘制日期图标
            g.setClip(3, GirlGameCanvas.rowHeight + 2, 8, 10);
            g.drawImage(GirlGameCanvas.smallIconImage, (byte)-5,
                GirlGameCanvas.rowHeight + 2,
                Graphics.TOP | Graphics.LEFT);

            //绘制金币图标
            g.setClip(3, GirlGameCanvas.rowHeight + 2 + lineHeight, 8, 10);
            g.drawImage(GirlGameCanvas.smallIconImage, (byte)3,
                GirlGameCanvas.rowHeight + 2 + lineHeight,
                Graphics.TOP | Graphics.LEFT);
            
            g.setClip(0, GirlGameCanvas.rowHeight, GirlGameCanvas.centerX,
                GirlGameCanvas.screenHeight - GirlGameCanvas.rowHeight);
            g.setFont(GirlGameCanvas.smallFont);
            g.setColor(0);
            //显示日期、金币
            g.drawString((birthYear < 10 ? "0" : "") + birthYear + "-" + 
                birthMonth + "-" + birthDay, 13, GirlGameCanvas.rowHeight + 2,
                Graphics.TOP | Graphics.LEFT);
            g.drawString(coin + "", 13, GirlGameCanvas.rowHeight + 2 + lineHeight,
                Graphics.TOP | Graphics.LEFT);
        }
        
        if (showTips)
        {
            byte illt = 2,
                    ill = 70,
                    ilr = 6;
            //画心情
            g.setClip(illt, GirlGameCanvas.screenHeight - ill, 
                    ilr, ill);

            g.setColor(0);
            g.fillRect(illt, GirlGameCanvas.screenHeight - ill, 
                    ilr, ill);
            g.setColor(0xffffcc);
            //框边
            g.fillRect(illt + 1, GirlGameCanvas.screenHeight - ill + 1, 
                    ilr - 2, ill - 2);
            //绘制心情刻度
            byte fatigueHeight = (byte)(((ill - 2) * fatigue) / 100);
            g.setColor(alphaMask);
            //画刻度内部
            g.fillRect(illt + 1, GirlGameCanvas.screenHeight - fatigueHeight - 1,
                ilr - 2, fatigueHeight);
        }
    }

    /**
     * 礼物菜单
     */
    private void drawGiftMenu(Graphics g)
    {
        drawTopBorder(g);
        g.setFont(GirlGameCanvas.smallFont);

        if (headerText != null) 
        {
            
            //画物品捐赠列表
            for (byte i = 0; i < 7; i++) 
            {
                if (i < itemCount0) 
                {
                    // The cursor is highlighted only in step 0, and rows below dimBelowIndex use
                    // colour baseX.
                    g.setColor(i == menuIndex && GirlGameCanvas.stepIndex == 0 ? alphaMask :
                        (i < dimBelowIndex ? baseX : 0));
                    g.drawString(itemNames[i], leftMargin, flagQ + lineHeight * i,
                            Graphics.TOP | Graphics.LEFT);
                }

                // The right column shows only in steps 0 and 1 and is highlighted only in step 1.
                if (i < itemCount1 && (GirlGameCanvas.stepIndex == 0 || GirlGameCanvas.stepIndex == 1)) 
                {
                    g.setColor(i == itemCursor1 && GirlGameCanvas.stepIndex == 1 ? alphaMask : 0);
                    g.drawString(headerText.substring(i * actionType,
                            i * actionType + actionType), listX, flagQ + lineHeight * i,
                            Graphics.TOP | Graphics.LEFT);
                }
            }
        }

        // Step 3 shows the gift quantity in place of the lists.
        if(GirlGameCanvas.stepIndex == 3)
        {
            g.setColor(0xcc);
            g.drawString("赠送数量", listX, 
                flagQ,
                Graphics.TOP | Graphics.LEFT);

            g.setColor(0);
            g.drawString(batchSize + "", listX, 
                flagQ + 30,
                Graphics.TOP | Graphics.LEFT);

            g.setColor(0xcc);
            g.drawString("直接输入", listX, 
                GirlGameCanvas.screenHeight - 10 - 30,
                Graphics.TOP | Graphics.LEFT);

            g.drawString("所需数字", listX, 
                GirlGameCanvas.screenHeight - 10 - 15,
                Graphics.TOP | Graphics.LEFT);
        }

        drawEdgeStrip(g);
    }

    /**
     * 绘制角色生日
     * @param g
     */
    private void drawBirthday(Graphics g) 
    {
        drawTopBorder(g);
        g.setFont(GirlGameCanvas.smallFont);
        g.setColor(0);

        g.drawString("年龄 " + age, GirlGameCanvas.centerX + 2, GirlGameCanvas.rowHeight + 2 + lineHeight, Graphics.TOP | Graphics.LEFT);
        g.drawString("生日 ", GirlGameCanvas.centerX + 2, GirlGameCanvas.rowHeight + 2 + (lineHeight << 1),
                Graphics.TOP | Graphics.LEFT);
        g.drawString(birthMonth2 + "月" + tabIndex + "日", GirlGameCanvas.centerX + 2,
            GirlGameCanvas.rowHeight + 2 + (lineHeight << 1) + lineHeight,
            Graphics.TOP | Graphics.LEFT);
        g.drawString("点击确定键", GirlGameCanvas.centerX + 2, GirlGameCanvas.screenHeight - 1 - (lineHeight << 1) - 2,
                Graphics.TOP | Graphics.LEFT);
        g.drawString("看个人说明", GirlGameCanvas.centerX + 2, GirlGameCanvas.screenHeight - 1 - lineHeight - 2,
                Graphics.TOP | Graphics.LEFT);
        drawCharacter(g);

        // This draws the same divider strip as drawEdgeStrip.
        byte x = (byte) (GirlGameCanvas.centerX - 3),
        y = GirlGameCanvas.rowHeight, h = (byte) (((GirlGameCanvas.screenHeight - GirlGameCanvas.rowHeight) / 9) + 1);
        byte i = 0;
        while (i < h) 
        {
            g.setClip(x, y + i * 9, 5, 9);
            g.drawImage(GirlGameCanvas.iconImage, x, y + i * 9, Graphics.TOP | Graphics.LEFT);
            i++;
        }
    }

    /**
     * 显示角色名称的个人说明
     * @param g
     */
    private void drawPersonalNote(Graphics g, String name, String noteContent) 
    {
        fillBackground(g);

        byte len = (byte) noteContent.length();
        byte i = 0, 
            lines = (byte)(len % charsPerLine == 0 ? (len / charsPerLine) : (len / charsPerLine + 1));

        g.setFont(GirlGameCanvas.smallFont);
        g.setColor(0);
        g.drawString(name + "的个人说明", leftMargin, flagQ, Graphics.TOP | Graphics.LEFT);
        //yTop:文字顶部y坐标
        byte yTop = (byte) (GirlGameCanvas.screenHeight - lineHeight * 5 - 4);

        while (i < lines) 
        {
            g.drawString(String.valueOf(i < lines - 1 ? noteContent.substring(i * charsPerLine, i
                    * charsPerLine + charsPerLine) : noteContent.substring(i * charsPerLine)),
                leftMargin, yTop + lineHeight * i, Graphics.TOP | Graphics.LEFT);

            i++;
        }
    }
    /**
     * 绘制右侧列表
     * @param g
     * @param itemImageIndex 图片序号,-1表示不画图片
     * @param numericalImageIcon 是否显示列表文字
     * @param itemsArrayName 列表序号
     */
    private void drawListWithImage(Graphics g, byte itemImageIndex, boolean numericalImageIcon, byte itemsArrayName) 
    {
        // 绘制背景
        drawTopBorder(g);
        String optionStr = "";
        byte totalItemsNum = 0, currentIndex = 0, lenOfTextSchemes = 0;
        // 选择显示内容和参数
        switch (itemsArrayName)
        {
            case 0:
                optionStr = bodyText;
                totalItemsNum = menuIndex;
                currentIndex = itemCount0;
                lenOfTextSchemes = cacheFlagA;
                break;
            case 1:
                optionStr = headerText;
                totalItemsNum = itemCursor1;
                currentIndex = itemCount1;
                lenOfTextSchemes = actionType;
                break;
            case 2:
                optionStr = activeText;
                totalItemsNum = categoryIndex;
                currentIndex = itemCount2;
                lenOfTextSchemes = cacheFlagC;
                break;
            case 3:
                optionStr = footerText;
                totalItemsNum = itemIndex;
                currentIndex = itemCount3;
                lenOfTextSchemes = cacheFlagD;
                break;            
        }

        if (numericalImageIcon) 
        {
            if (optionStr != null) 
            {
                g.setFont(GirlGameCanvas.smallFont);
                byte i = 0;
                while (i < currentIndex) 
                {

                    g.setColor(i == totalItemsNum ? alphaMask : 0);

                    g.drawString(optionStr.substring(i * lenOfTextSchemes, i
                            * lenOfTextSchemes + lenOfTextSchemes), listX, flagQ + lineHeight * i, 
                            Graphics.TOP | Graphics.LEFT);
                    i++;
                }

            }
        }
        //显示左侧图片菜单
        if (itemImageIndex != -1 && GirlGameCanvas.images[itemImageIndex] != null)
        {
            //图片菜单列表
            g.setClip(1, GirlGameCanvas.rowHeight, GirlGameCanvas.centerX - 1, 
                GirlGameCanvas.screenHeight - GirlGameCanvas.rowHeight - 1);
            g.drawImage(GirlGameCanvas.images[itemImageIndex], 0, GirlGameCanvas.rowHeight,
                    Graphics.TOP | Graphics.LEFT);
        }
        drawEdgeStrip(g);
    }
    /**
     * 绘制左侧带编号的列表和右侧列表
     * @param g
     */
    private void drawNumberedList(Graphics g)
    {
        // 绘制背景
        drawTopBorder(g);
        g.setFont(GirlGameCanvas.smallFont);
     
        for (byte i = 0; i < 7; i++)
        {
            // Both arrays are indexed before the count checks, so each needs at least 7 entries.
            // Rows without a left entry show only the right column.
            if (clothingNames2[i] == null || i >= itemCount1)
            {
                g.setColor(i == categoryIndex ? alphaMask : 0);
     
                if (itemNames[i] == null || i >= itemCount2)
                {
                    continue;
                }
     
                g.drawString(itemNames[i], 
                    GirlGameCanvas.centerX + 2, 
                    flagQ + lineHeight * i,
                    Graphics.TOP | Graphics.LEFT);
     
                continue;
            }
     
            // Entries below entryCount are numbered in colour baseY, and the numbers start at 1.
            g.setColor(i < entryCount ? baseY : 0);
            g.drawString(String.valueOf(i + 1) + ".", leftMargin, flagQ + lineHeight * i,
                Graphics.TOP | Graphics.LEFT);
     
            g.drawString(String.valueOf(clothingNames2[i]), leftMargin + 10, flagQ + lineHeight * i,
                Graphics.TOP | Graphics.LEFT);
     
            g.setColor(i == categoryIndex ? alphaMask : 0);
     
            if (itemNames[i] == null || i >= itemCount2)
            {
                continue;
            }
     
            g.drawString(itemNames[i], 
                GirlGameCanvas.centerX + 2, 
                flagQ + lineHeight * i,
                Graphics.TOP | Graphics.LEFT);
        }
     
        drawEdgeStrip(g);
    }
    /**
     * 绘制每周活动列表,右侧内容自下而上滚动
     * @param g
     */
    private void drawWeekSchedule(Graphics g)
    {
        // 绘制背景
        drawTopBorder(g);
        if (currentItem != null) 
        {
            // Fields 14 + day hold the line count for each day and 7 + day its summary. stepIndex
            // 0..6 is Monday to Sunday.
            byte scheduleTitleCount = Byte.parseByte(currentItem.getField(14 + GirlGameCanvas.stepIndex));
            String scheduleSummary = currentItem.getField(7 + GirlGameCanvas.stepIndex);
            String weekDescription = "一二三四五六日";
            g.setColor(0);
            g.setFont(GirlGameCanvas.smallFont);
            //周X
            g.drawString("周" + weekDescription.charAt(GirlGameCanvas.stepIndex),
                    leftMargin, flagQ, Graphics.TOP | Graphics.LEFT);
            //周X 类型
            if (scheduleSummary != null)
            {
                g.drawString(scheduleSummary, leftMargin, flagQ + lineHeight,
                        Graphics.TOP | Graphics.LEFT);
            }
            
            // 各天活动在数据中的起始位置
            byte ofs1 = (byte) (21 + Byte.parseByte(currentItem.getField(14))),
                ofs2 = (byte) (ofs1 + Byte.parseByte(currentItem.getField(15))),
                ofs3 = (byte) (ofs2 + Byte.parseByte(currentItem.getField(16))),
                ofs4 = (byte) (ofs3 + Byte.parseByte(currentItem.getField(17))),
                ofs5 = (byte) (ofs4 + Byte.parseByte(currentItem.getField(18))),
                ofs6 = (byte) (ofs5 + Byte.parseByte(currentItem.getField(19)));

            byte startIndex = 0;
            switch (GirlGameCanvas.stepIndex)
            {
                case 0:
                    startIndex = 21;
                    break;
                case 1:
                    startIndex = ofs1;
                    break;
                case 2:
                    startIndex = ofs2;
                    break;
                case 3:
                    startIndex = ofs3;
                    break;
                case 4:
                    startIndex = ofs4;
                    break;
                case 5:
                    startIndex = ofs5;
                    break;
                case 6:
                    startIndex = ofs6;
                    break;
            }
            //右上周X活动
            int mobileScreener = GirlGameCanvas.screenHeight - (GirlGameCanvas.frameCounter * eventCounter);
            //滚出顶部后从底部重新开始
            if (mobileScreener < -(scheduleTitleCount * lineHeight))
            {
                mobileScreener = GirlGameCanvas.screenHeight;
                GirlGameCanvas.frameCounter = 0;
            }

            // The scrolling text is clipped to the right half, below the day line and above the
            // bottom line.
            g.setClip(GirlGameCanvas.centerX, 
                GirlGameCanvas.rowHeight + lineHeight, 
                GirlGameCanvas.centerX, 
                GirlGameCanvas.screenHeight - GirlGameCanvas.rowHeight - (lineHeight << 1));

            for (byte i = 0; i < scheduleTitleCount; i++)
            {
                g.drawString(currentItem.getField(startIndex + i),
                        GirlGameCanvas.centerX + 2, mobileScreener + i * lineHeight,
                        Graphics.TOP | Graphics.LEFT);
            }
        }

        drawCharacter(g);
        drawEdgeStrip(g);
        Main.drawStatusBar(g, GirlGameCanvas.smallFont, 0, (byte)2, "继续", "返回");
    }
    /**
     * 用16像素图块平铺整个屏幕背景
     * 
     * @param g
     */
    private static void fillBackground(Graphics g)
    {
        g.setClip(0, 0, GirlGameCanvas.screenWidth, GirlGameCanvas.screenHeight);
        byte i = 0, 
            j;
        // There are 8x8 tiles of 16 px, covering 128x128 from the top-left.
        while (i < 8)
        {
            j = 0;
            while (j < 8) 
            {
                g.drawImage(GirlGameCanvas.spareImageZ, 0 +i * 16, 0 + j * 16,
                        Graphics.TOP | Graphics.LEFT);
                j++;
            }
            i++;
        }
    }

    /**
     * 平铺标题栏下方左右两半的背景
     * 
     * @param g
     */
    private static void drawTopBorder(Graphics g)
    {
        g.setClip(0, GirlGameCanvas.rowHeight - 1, GirlGameCanvas.screenWidth, GirlGameCanvas.screenHeight
                - GirlGameCanvas.rowHeight + 1);

        int i = 0, j;
        // Each half gets 4x8 tiles of 16 px, 64x128 px. The left half starts at x 1 and the right
        // half at centerX.
        while (i < 4) 
        {
            j = 0;
            while (j < 8) 
            {
                g.drawImage(GirlGameCanvas.spareImageZ, 1 + i * 16, GirlGameCanvas.rowHeight + j
                        * 16,
                        Graphics.TOP | Graphics.LEFT);
                g.drawImage(GirlGameCanvas.spareImageA, GirlGameCanvas.centerX + i * 16, GirlGameCanvas.rowHeight + 1 - 1 + j
                        * 16, Graphics.TOP | Graphics.LEFT);
                j++;
            }
            i++;
        }
    }

    /***
     * 绘制问答文字,分页显示
     */
    private void drawAnswerPage(Graphics g) 
    {
        // On the first draw after keyPending the hint text replaces the answer until firstFrame is
        // cleared.
        if (keyPending)
        {
            keyPending = false;
            firstFrame = true;
        }

        if (noteText == null)
        {
            return;
        }

        fillBackground(g);
        g.setColor(0);
        g.setFont(GirlGameCanvas.smallFont);

        // 分页显示
        int i = pageCursor, yTop = 0 + flagQ;

        // 显示文字
        for (; i < pageCursor + eyeType && i < lineTotal; i++) 
        {
            g.drawString(i < lineTotal - 1 ? noteText.substring(
                    i * charsPerLine, i * charsPerLine + charsPerLine) : noteText
                    .substring(i * charsPerLine), leftMargin, yTop
                    + lineHeight * (i - pageCursor),
                    Graphics.TOP | Graphics.LEFT);

        }

        // 获取答案内容
        if (answerStage > 0) 
        {
            // 显示答案内容
            String tmpString = answerData.getField(10 + answerBase);

            if (firstFrame)
            {
                tmpString = "左右键选择答案";
            }
            
            byte tmpX = (byte)(GirlGameCanvas.screenWidth - GirlGameCanvas.smallFont.stringWidth(tmpString) >> 1),
                tmpY = (byte)(GirlGameCanvas.screenHeight - lineHeight - 10);

            g.drawString(tmpString, tmpX,
                    tmpY, Graphics.TOP | Graphics.LEFT);
            
            // From stage 2 the answer gets arrows on both sides.
            if (answerStage > 1) 
            {
                drawNameWithArrows(g, tmpString, tmpX,
                        tmpY, false, true);
            }
        } 
        else 
        {
            Main.drawStatusBar(g, GirlGameCanvas.smallFont, 0, (byte) 2, "确定", "");
        }
    }
    /**
     * 绘制物品价格
     */
    private void drawPriceScreen(Graphics g) 
    {
        drawListWithImage(g, (byte) 5, true, (byte) 1);
        drawStatusBar(g, false);
         
        g.setColor(0xABABFF);
        g.setClip(GirlGameCanvas.centerX, GirlGameCanvas.rowHeight, GirlGameCanvas.centerX, GirlGameCanvas.screenHeight
                - GirlGameCanvas.rowHeight);
        g.fillRect(GirlGameCanvas.centerX + 1, GirlGameCanvas.rowHeight + 1 - 1, GirlGameCanvas.centerX - 2,
                GirlGameCanvas.screenHeight - GirlGameCanvas.rowHeight - 2 + 1);

        // 显示右侧菜单项与光标
        g.setFont(GirlGameCanvas.smallFont);
        switch (GirlGameCanvas.stepIndex) 
        {
            // Step 40 lists categories as fixed-width slices of activeText, and step 41 lists
            // items with the price of the selected one.
            case 40:
                for (byte i = 0; i < itemCount2; i++) 
                {
                    g.setColor(i == categoryIndex ? alphaMask : 0);
                    g.drawString(activeText.substring(
                            i * cacheFlagC, i * cacheFlagC + cacheFlagC),
                            GirlGameCanvas.centerX + 5,
                            GirlGameCanvas.rowHeight + 4 + i * 15, Graphics.TOP | Graphics.LEFT);
                }
                break;
            case 41:
                for (byte i = 0; i < itemCount3; i++) 
                {
                    if (itemNames[i] == null)
                    {
                        continue;
                    }

                    g.setColor(i == itemIndex ? alphaMask : 0);
                    g.drawString(itemNames[i], GirlGameCanvas.centerX + 5,
                            GirlGameCanvas.rowHeight + 4 + i * 15, Graphics.TOP | Graphics.LEFT);
                }

                if (itemIds != null)
                {
                    g.setColor(0);
                    // 价格
                    g.drawString("价格" + itemIds[itemIndex], GirlGameCanvas.centerX + 5, 
                        GirlGameCanvas.screenHeight - (lineHeight),
                            Graphics.TOP | Graphics.LEFT);
                }
                
                break;
        }

    }
    /**
     * 当前游标处不是所按的数字时,从游标之后查找该数字所在位置
     *
     * @return 找到的位置,否则为当前游标
     */
    private static short findNextDigit(byte centerInputIndex)
    {
        int index, digitIdx;
        
        // If the character at the cursor is already the pressed digit, the cursor stays. Otherwise
        // the search runs forward up to braceletSlot (exclusive), and if nothing is found the
        // cursor is unchanged. For example, in "a1b2" with the cursor at 0, pressing 2 returns 3.
        boolean isNewDigit = ((digitIdx = Character.digit(clothingLabel
                .charAt(cursorIndex), 10)) == -1)
                || digitIdx != centerInputIndex;

        if (isNewDigit)
        {
            for (index = cursorIndex + 1; index < braceletSlot; index++)
            {
                if ((digitIdx = Character.digit(clothingLabel
                        .charAt(index), 10)) == centerInputIndex)
                {
                    return (short) index;
                }
            }
        }

        return cursorIndex;
    }
    /**
     * 跳转到数字键有效的下一个字符
     *
     * @return 下一个数字的位置; -1 表示已到末尾
     */
    private static short skipToNextDigit()
    {
        // -1 means the cursor has reached digitLimit - 1. Returning the unchanged cursor means no
        // later digit exists before braceletSlot, and callers must tell these two results apart.
        if (cursorIndex >= digitLimit - 1) 
        {
            return -1;
        }

        for (int index = cursorIndex + 1; index < braceletSlot; index++) 
        {
            byte digit = (byte) Character.digit(clothingLabel.charAt(index),
                    10);

            if (digit != -1)
            {
                return (short) index;
            }
                    
        }

        return cursorIndex;
    }
    /**
     * 向服务器请求列表内容,按行拼接后折行返回
     */
    private static String requestSchedule(byte weeklyIndex)
    {
        //向服务器发送请求
        PacketData xmlParser = new PacketData(3);
        xmlParser.setField(1, "121");
        xmlParser.setField(2, String.valueOf(sessionId));
        xmlParser.setField(3, String.valueOf(weeklyIndex));

        String returnedValue = SMSSender.sendMessage(xmlParser.toString());

        // This reply means the send failed: a network error is shown and null is returned.
        if (returnedValue.equals("@&"))
        {
            AccountScreen.showNetworkError("您暂时失去了网络连接，请稍后再试", -1);
            return null;
        }

        xmlParser = new PacketData(returnedValue);

        // A first field of "-1" is a server refusal whose message is in field 2.
        if (xmlParser.getField(1).equals("-1")) 
        {
            AccountScreen.showAlert(xmlParser.getField(2), -1);
            return null;
        }
        
        // The next message view starts from its first line.
        chatIdx = 0;
        //条目数
        pageTotal = Integer.parseInt(xmlParser.getField(2));
        
        returnedValue = "";

        for (int index = 0; index < pageTotal; index++) 
        {
            // Entries sit in fields 3..(2 + count). Each one ends in a newline, and the joined
            // text is then wrapped to charsPerLine2 characters.
            returnedValue += xmlParser.getField(3 + index) + "\n";
        }

        return Main.wrapText(returnedValue, charsPerLine2);
    }
}
