/*
 * Builds one of several input forms chosen by a mode byte (login, registration, message sending,
 * profile search) and sends each soft-key press to the handler for that same mode. The constructor
 * stores the display and the previous screen in static fields, so the most recently built form
 * owns them, and the static alert helpers show on that display. Each handler reads its text fields
 * and then does one of three things: it sends a PacketData request, queues one, or copies the
 * input into statics and sets state bytes on GameScreen or GirlGameCanvas. It then returns to the
 * previous screen.
 */
package AlviNex;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class AccountScreen extends Form
  implements CommandListener
{
  /**
   * State byte written back to GameScreen or GirlGameCanvas when the user backs out or a send
   * succeeds.
   */
  private byte returnState;
  private ChoiceGroup channelChoice;
  private Command backCommand;
  private Command exitCommand;
  private Command okCommand;
  private static Display display;
  /**
   * Static, so it holds the mode of the latest form built; commandAction dispatches on it and
   * requests send it as field 1.
   */
  private static byte mode;
  /**
   * Copies of mode and extraMode taken when login is submitted; they keep those values after a
   * later form overwrites the live ones.
   */
  static byte savedMode;
  static String nickname;
  static String phone;
  static boolean phoneMatches;
  /**
   * The screen every handler returns to; each new form overwrites it.
   */
  private static Displayable previousScreen;
  /**
   * Written into GameScreen.screenState after a successful registration, instead of returnState.
   */
  static byte extraMode;
  static byte savedExtraMode;
  static String password;
  private TextField inputField;
  private TextField secondField;
  private TextField dayField;
  /**
   * Age text from the profile form, read later by submitRegistration; an empty value is replaced
   * by "%" there.
   */
  static String ageText;
  private TextField bioField;

  /**
   * Modes 1 and 3 both build the login form and differ only in pre-filled values. Mode -3 adds no
   * items and only prints. Any other value leaves an empty form with no commands and no listener.
   */
  public AccountScreen(Display currentDisplay, Displayable previous, byte newMode, String title, byte newExtraMode, byte returnState)
  {
    super(title);

    display = currentDisplay;
    previousScreen = previous;
    mode = newMode;

    extraMode = newExtraMode;
    this.returnState = returnState;

    switch (newMode) {
    case 1:
      buildLoginForm();
      break;
    case 3:
      buildLoginForm();
      break;
    case 2:
      buildRegisterForm();
      break;
    case 4:
      buildSendForm();
      break;
    case 5:
      buildProfileForm();
      break;
    case -3:
      printLoginStub();
    }

    return;
  }

  /**
   * Dispatches on the static mode, not on the displayable passed in, so it relies on the latest
   * built form being the one shown. Mode -3 and unknown modes ignore the command.
   */
  public final void commandAction(Command command, Displayable displayable)
  {
    System.out.println("commandAction==========");
    switch (mode) {
    case 1:
      onLoginCommand(command);
      break;
    case 3:
      onLoginCommand(command);
      break;
    case 2:
      onRegisterCommand(command);
      break;
    case 4:
      onPostCommand(command);
      break;
    case 5:
      onProfileCommand(command);
    }

    return;
  }

  /**
   * OK leaves only when sendMessage accepts the input; on incomplete input the alert replaces the
   * form and nothing is sent.
   */
  private void onPostCommand(Command command)
  {
    if (command == okCommand) {
      if (sendMessage()) {
        GameScreen.screenState = returnState;
        display.setCurrent(previousScreen);
      }
    }
    else if (command == backCommand) {
      GameScreen.screenState = returnState;
      display.setCurrent(previousScreen);
    }
  }

  /**
   * Login does not contact the server here: it stores phone and password in statics, sets the
   * canvas to the login state with network task 9 and returns. Exit sets only the quit state and
   * leaves the display unchanged.
   */
  private void onLoginCommand(Command command) {
    if (command == okCommand) {
      System.out.println("commandLogin(Command c)");
      phone = inputField.getString().trim();
      password = secondField.getString().trim();
      // True when the number equals GameScreen.playerPhone, which is the value mode 3 pre-fills.
      phoneMatches = phone.equals(GameScreen.playerPhone);
      savedMode = mode;
      savedExtraMode = extraMode;
      GirlGameCanvas.nextState = GirlGameCanvas.STATE_LOGIN;
      GirlGameCanvas.networkTask = 9;
      display.setCurrent(previousScreen);
    }
    else if (command == backCommand) {
      GirlGameCanvas.nextState = returnState;
      display.setCurrent(previousScreen);
    }
    else if (command == exitCommand)
      GirlGameCanvas.nextState = GirlGameCanvas.STATE_QUIT;
  }

  private static void printLoginStub()
  {
    System.out.println("commandLogin1 不应该去掉");
  }

  /**
   * Only OK is handled because the register form has no back command, so the form stays until
   * loginWithServer succeeds.
   */
  private void onRegisterCommand(Command command)
  {
    if ((command == okCommand) && 
      (loginWithServer())) {
      GameScreen.screenState = extraMode;
      display.setCurrent(previousScreen);
    }

    return;
  }

  /**
   * OK stores the search text in statics and selects scene 5 at index 0; the request itself is
   * built later by submitRegistration from nickname and ageText.
   */
  private void onProfileCommand(Command command)
  {
    if (command == okCommand) {
      display.setCurrent(previousScreen);
      GameScreen.nextSceneId = 5;

      GameScreen.screenIndex = 0;
      nickname = inputField.getString().trim();
      ageText = secondField.getString().trim();
    }
    else if (command == backCommand) {
      GameScreen.screenState = returnState;
      display.setCurrent(previousScreen);
    }
  }

  /**
   * Sends a six-field request built from the stored nickname and ageText to GameScreen.loadItems
   * and returns its result. Example: "20" passes both bounds and is sent as is; "12" shows an
   * alert and returns false before any request is built. The two-digit numeric field keeps
   * parseable values within byte range.
   */
  static boolean submitRegistration()
  {
    GameScreen.headerText2 = nickname;
    // Copied before the 13 to 35 check, so a rejected age still pre-fills the profile form next
    // time.
    GameScreen.extraLevel = (ageText.equals("") ? 0 : Byte.parseByte(ageText));
    // "%" is sent for an empty field so the server matches anything
    if (nickname.equals("")) {
      nickname = "%";
    }
    if (ageText.equals("")) {
      ageText = "%";
    }
    else {
      if (Byte.parseByte(ageText) < 13) {
        showAlert("输入的年龄不能小于13", -1);
        return false;
      }
      if (Byte.parseByte(ageText) > 35) {
        showAlert("输入的年龄不能大于35", -1);
        return false;
      }
    }
    PacketData request;
    (request = new PacketData(6)).setField(1, mode + "");
    request.setField(2, GameScreen.sessionId + "");
    request.setField(3, "7");
    request.setField(4, GameScreen.currentPage + "");
    request.setField(5, nickname);
    request.setField(6, ageText);
    return GameScreen.loadItems(request.toString(), (byte)0, (byte)0);
  }

  /**
   * Returns true once the request string is stored, so the caller closes the form without knowing
   * whether delivery succeeds.
   */
  private boolean sendMessage()
  {
    String nick = inputField.getString().trim();
    String pass = secondField.getString().trim();
    if ((nick.equals("")) || (pass.equals("")))
    {
      showAlert("您输入的信息不完整", -1);
      return false;
    }
    PacketData request;
    (request = new PacketData(5)).setField(1, mode + "");
    request.setField(2, GameScreen.sessionId + "");
    request.setField(3, nick);
    request.setField(4, pass);
    // Channel index in the order the choices were appended, so 0, 1 or 2.
    request.setField(5, channelChoice.getSelectedIndex() + "");
    // Only queued in HttpThread.pendingRequest. The chat line below is added to the log before any
    // reply.
    HttpThread.pendingRequest = request.toString();

    GameScreen.makeChatRoom();
    // Both parallel arrays are written at the same chatCount slot before it is incremented, so the
    // count points at the next free slot.
    GameScreen.hairNames[GameScreen.chatCount] = ("我对" + pass + "说：" + nick);
    GameScreen.clothingNames[GameScreen.chatCount] = GameScreen.defaultName;
    GameScreen.chatCount++;
    return true;
  }

  /**
   * Sends the registration form and uses the reply string returned by HttpThread.sendMessage
   * directly. Bio may be empty; name, month and day may not. On success, reply fields 2 to 7 set
   * coins, birth date and entry count, and the entered name becomes the default chat name.
   */
  private boolean loginWithServer()
  {
    String nick = inputField.getString().trim();
    String pass = secondField.getString().trim();
    String day = dayField.getString().trim();
    String bio = bioField.getString().trim();
    if ((nick.equals("")) || (pass.equals("")) || (day.equals(""))) {
      showAlert("您输入的信息不完整", -1);
      return false;
    }
    PacketData request;
    (request = new PacketData(6)).setField(1, mode + "");
    request.setField(2, GameScreen.sessionId + "");
    request.setField(3, nick);
    request.setField(4, pass);
    request.setField(5, day);
    request.setField(6, bio);
    String reply;
    // "@&" marks a failed connection
    if ((reply = HttpThread.sendMessage(request.toString())).equals("@&")) {
      showNetworkError("您暂时失去了网络连接，请稍后再试", -1);
      return false;
    }
    PacketData replyMsg;
    // A first field of "-1" marks a rejection, and field 2 carries the message to show.
    if ((replyMsg = new PacketData(reply)).getField(1).equals("-1")) {
      showAlert(replyMsg.getField(2), -1);
      return false;
    }
    GameScreen.coin = Integer.parseInt(replyMsg.getField(2));
    GameScreen.birthYear = Byte.parseByte(replyMsg.getField(3));
    GameScreen.birthMonth = Byte.parseByte(replyMsg.getField(4));
    GameScreen.birthDay = Byte.parseByte(replyMsg.getField(5));
    // Parsed but the value is dropped; a non-numeric field still throws NumberFormatException
    // here.
    Byte.parseByte(replyMsg.getField(6));
    GameScreen.entryCount = Byte.parseByte(replyMsg.getField(7));
    GameScreen.defaultName = nick;
    phoneMatches = false;
    return true;
  }

  /**
   * Uses the static display set by the latest form, so a form must have been built first. A
   * negative timeout keeps the platform default.
   */
  public static synchronized void showAlert(String message, int timeout)
  {
    Alert alert;
    (alert = new Alert("")).setString(message);
    if (timeout >= 0) {
      alert.setTimeout(timeout);
    }
    display.setCurrent(alert);
  }

  /**
   * Same steps as showAlert but not synchronized.
   */
  public static void showNetworkError(String message, int timeout) {
    Alert alert;
    (alert = new Alert("")).setString(message);
    if (timeout >= 0) {
      alert.setTimeout(timeout);
    }
    display.setCurrent(alert);
  }

  /**
   * Shows the alert on the given display instead of the stored one.
   */
  public static void showAlertOn(String message, int timeout, Display target)
  {
    Alert alert;
    (alert = new Alert("")).setString(message);
    if (timeout >= 0) {
      alert.setTimeout(timeout);
    }
    if (target == null)
      System.out.println("display==null");
    target.setCurrent(alert);
  }

  /**
   * Recipient is pre-filled from the dialog title in scene 5 or the selected item name in scenes 9
   * and 10; other scenes leave it empty.
   */
  private void buildSendForm()
  {
    String defaultTarget = "";
    switch (GameScreen.currentScene) {
    case 5:
      defaultTarget = GameScreen.dialogTitle;
      break;
    case 9:
    case 10:
      defaultTarget = GameScreen.itemNames[GameScreen.menuIndex];
      break;
    }

    // Exactly one channel is selected.
    inputField = new TextField("输入信息内容(1-50字)", "", 50, TextField.ANY);
    secondField = new TextField("发送至", defaultTarget, 8, TextField.ANY);
    channelChoice = new ChoiceGroup("发送类型", ChoiceGroup.EXCLUSIVE);
    channelChoice.append("私聊频道", null);
    channelChoice.append("好友频道", null);
    channelChoice.append("世界频道", null);
    okCommand = new Command("发送", Command.OK, 1);
    backCommand = new Command("返回", Command.BACK, 1);
    append(inputField);
    append(secondField);
    append(channelChoice);
    addCommand(okCommand);
    addCommand(backCommand);
    setCommandListener(this);
  }

  private void buildLoginForm() {
    System.out.println("showLogin()");
    // Mode 1 starts blank; mode 3 shows the stored phone number and password.
    String phoneText = mode == 1 ? "" : GameScreen.playerPhone;
    String passText = mode == 1 ? "" : GameScreen.playerPassword;

    inputField = new TextField("手机号码(注册请直接填写)", phoneText, 11, TextField.NUMERIC);
    // The label is built from the constants 1 and 6, and the field itself is capped at six digits.
    secondField = new TextField("密码(数  字" + 1 + "-" + 6 + "位)", passText, 6, TextField.NUMERIC);

    okCommand = new Command("登录", Command.OK, 1);
    backCommand = new Command("返回", Command.BACK, 1);
    // Exit also uses the OK type, so the device decides where to place it next to the login
    // command.
    exitCommand = new Command("退出", Command.OK, 1);

    append(inputField);
    append(secondField);

    addCommand(okCommand);
    addCommand(backCommand);
    addCommand(exitCommand);
    setCommandListener(this);
  }

  /**
   * Has only an OK command, so the form is left only through a successful submit. The second field
   * takes a month and dayField a day, both two digits defaulting to 1.
   */
  private void buildRegisterForm() {
    append("昵称必须是中文或者字母");
    inputField = new TextField("MM名字", "", 8, TextField.ANY);
    secondField = new TextField("生日(月  份)", "1", 2, TextField.NUMERIC);
    dayField = new TextField("生日(日  期)", "1", 2, TextField.NUMERIC);
    bioField = new TextField("个人说明(50字以内)", "", 50, TextField.ANY);

    okCommand = new Command("确定", Command.OK, 1);

    append(inputField);
    append("年龄 13");
    append(secondField);
    append(dayField);
    append(bioField);

    addCommand(okCommand);
    setCommandListener(this);
  }

  private void buildProfileForm() {
    String headerText = GameScreen.headerText2;
    // A stored age of 0 or less shows as an empty field.
    String ageValue = GameScreen.extraLevel > 0 ? GameScreen.extraLevel + "" : "";

    inputField = new TextField("MM名字", headerText, 4, TextField.ANY);
    secondField = new TextField("MM年龄", ageValue, 2, TextField.NUMERIC);

    okCommand = new Command("确定", Command.OK, 1);
    backCommand = new Command("返回", Command.BACK, 1);

    append(inputField);
    append(secondField);
    append("你可以不必填写任何资料,查找所有用户");
    addCommand(okCommand);
    addCommand(backCommand);
    setCommandListener(this);
  }
}
