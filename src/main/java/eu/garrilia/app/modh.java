/*
 * Helper routines shared by the app's screens: they show modal list, input and yes/no dialogs and
 * return the user's choice as a number or string. They also convert between tick values, day
 * numbers since 1970, weekday indexes and "time codes" counted in 5-minute steps, and they read a
 * school-holiday text file made of blocks separated by blank lines. Other helpers open a form by
 * first writing its public fields and then calling StartActivity. All methods are static and reach
 * settings, name arrays, the database and the forms through the shared mostCurrent instance.
 * _process_globals must run before _getsimpleinputtext2 is used, so that _cancelstring holds its
 * marker.
 */
package eu.garrilia.app;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import java.util.Arrays;

public class modh {
    /**
     * Single shared instance; the static methods reach the modules and forms stored in its fields
     * through it.
     */
    private static modh mostCurrent = new modh();
    /**
     * Returned by _getsimpleinputtext2 on cancel, so callers can tell a cancelled dialog from an
     * empty confirmed input; it stays empty until _process_globals sets it.
     */
    public static String _cancelstring = "";
    public static boolean _b_tokenok = false;
    public Common __c = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public modg _modg = null;
    public frmmessenger _frmmessenger = null;
    public frmkontakt _frmkontakt = null;
    public frmkalender _frmkalender = null;
    public frmmusikschule _frmmusikschule = null;
    public modx _modx = null;
    public starter _starter = null;
    public firebasemessaging _firebasemessaging = null;
    public dateutils_alt _dateutils_alt = null;
    public firebasemessaging_alt _firebasemessaging_alt = null;
    public frmabout _frmabout = null;
    public frmanzeige _frmanzeige = null;
    public frmdb1 _frmdb1 = null;
    public frmdbfrei _frmdbfrei = null;
    public frmdbitem _frmdbitem = null;
    public frmdbitems _frmdbitems = null;
    public frmdbplaner _frmdbplaner = null;
    public frmfirst _frmfirst = null;
    public frmgameblitz _frmgameblitz = null;
    public frmgameduell _frmgameduell = null;
    public frmgamefelder _frmgamefelder = null;
    public frmgamerhtm _frmgamerhtm = null;
    public frmgametasks _frmgametasks = null;
    public frmhelp _frmhelp = null;
    public frmkalender_alt _frmkalender_alt = null;
    public frmmsg _frmmsg = null;
    public frmnoten _frmnoten = null;
    public frmpiano _frmpiano = null;
    public frmpiano2 _frmpiano2 = null;
    public frmpicluster _frmpicluster = null;
    public frmpilieder _frmpilieder = null;
    public frmpinoten _frmpinoten = null;
    public frmpinton _frmpinton = null;
    public frmpioldpiano _frmpioldpiano = null;
    public frmrhtmbasics _frmrhtmbasics = null;
    public frmschueleronline _frmschueleronline = null;
    public frmtextinput _frmtextinput = null;
    public frmthema _frmthema = null;
    public frmthemarhtm _frmthemarhtm = null;
    public frmthemen _frmthemen = null;
    public mdlg _mdlg = null;
    public mdrum _mdrum = null;
    public modpiano _modpiano = null;
    public serverservice _serverservice = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;

    /**
     * This module is used only through its static methods, so there is no instance object to
     * return and the call always throws.
     */
    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    /**
     * Builds an HTML table from the asset file: each line of the file becomes one row, with the
     * term in the first cell and the explanation in the second.
     */
    public static String _createvortragsbezeichnunghtml(BA ba) throws Exception {
        StringBuilderWrapper SB = new StringBuilderWrapper();
        SB.Initialize();
        File file = Common.File;
        File file2 = Common.File;
        String sFilecontents = File.ReadString(File.getDirAssets(), "Vortragsbezeichnungen.txt");
        Regex regex = Common.Regex;
        String[] asPairs = Regex.Split("\n", sFilecontents);
        SB.Append("<body><table style='width:100%'>");
        SB.Append("<h1>Vortragsbezeichnungen</h1>");
        int lastIndex = asPairs.length - 1;
        for (int i = 0; i <= lastIndex; i++) {
            if (!asPairs[i].equals("")) {
                Regex regex2 = Common.Regex;
                // each line holds term and explanation separated by a tab
                String[] asDetails = Regex.Split(BA.ObjectToString(Common.Chr(9)), asPairs[i]);
                // Lines without a tab give a single field and are skipped; any fields after the
                // second are ignored.
                if (asDetails.length > 1) {
                    SB.Append("<tr><td>" + asDetails[0] + "</td><td>" + asDetails[1] + "</td></tr>");
                }
            }
        }
        SB.Append("</table></body>");
        return SB.ToString();
    }

    public static String _debuglogrequest(BA ba, String sDebug) throws Exception {
        // Makes a request readable in the log: the first separator becomes " | " and the second
        // ends the line, so each record shows on its own line.
        String sDebug2 = sDebug.replace(BA.ObjectToString(Character.valueOf(mostCurrent._modg._sep1)), " | ");
        Common.LogImpl("814811138", sDebug2.replace(BA.ObjectToString(Character.valueOf(mostCurrent._modg._sep2)), ">\n"), 0);
        return "";
    }

    public static String _debugmeldung(BA ba, String sMsg) throws Exception {
        // The async message box returns at once, so the caller continues before the user closes
        // it.
        Common.MsgboxAsync(BA.ObjectToCharSequence(sMsg), BA.ObjectToCharSequence("Debug-Meldung"), ba.processBA != null ? ba.processBA : ba);
        return "";
    }

    public static String _editferien(BA ba) throws Exception {
        // Mode and item ID are written into the form's fields before it starts, so the form can
        // read them when it opens; _updatetext uses the same pattern with values the caller passes
        // in.
        mostCurrent._frmtextinput._i_modus = 100;
        mostCurrent._frmtextinput._i_itemid = 0;
        BA ba2 = ba.processBA != null ? ba.processBA : ba;
        frmtextinput frmTextInput = mostCurrent._frmtextinput;
        Common.StartActivity(ba2, frmTextInput.getObject());
        return "";
    }

    /**
     * Asks for a rating, then for a text that is sent as a message; when the rating is the best
     * one, it also offers the store page once.
     */
    public static String _feedback(BA ba, boolean requireRating) throws Exception {
        String[] ratings = {"(Keine Bewertung)", "Sehr gut", "Gut", "Ganz OK", "Etwas schwach", "Sehr schwach"};
        int rating = Common.InputList(Common.ArrayToList(ratings), BA.ObjectToCharSequence("Wie gef\u00e4llt diese App?"), -1, ba);
        // A negative result (list cancelled) stops here, and so does "(Keine Bewertung)" at index
        // 0 when requireRating is set.
        if (rating >= 0 && !(requireRating && rating == 0)) {
            String prefill = "(Bewertung: " + ratings[rating] + ") ";
            // With no rating chosen, the input field starts empty and gets no "(Bewertung: ...)"
            // prefix.
            if (prefill.contains(ratings[0])) {
                prefill = "";
            }
            String feedbackText = _getsimpleinputtext(ba, "Bitte um Feedback", "W\u00fcrdest Du uns Dein Feedback \u00fcber die App zukommen lassen? Was Du hier schreibst wird \u00fcber Dein App-Postfach an uns gesendet.", prefill);
            // Both a cancelled input and an empty confirmed input come back as "", so either one
            // ends the flow without sending.
            if (!feedbackText.equals("")) {
                // commands starting with '#' are handled locally instead of being sent
                if (rating == 0 && feedbackText.startsWith("#") && _feedbackhack(ba, feedbackText)) {
                    return "";
                }
                modg._sendmsg(ba, 100000, mostCurrent._modg._msgtype_normal, feedbackText, true);
                // Index 1 is "Sehr gut". The "bewertet" setting is written only when the user
                // answers yes, so the store question comes back after later top ratings until it
                // is accepted.
                if (rating == 1 && mostCurrent._modg._getsettingint(ba, "bewertet") == 0 && _getsimplejaneindialog2(ba, "Danke f\u00fcr's Feedback", "Noch eine Bitte, w\u00fcrdest Du die App jetzt auch im Store bewerten? Das k\u00f6nnte uns helfen, von weiteren Musikern gefunden zu werden.\n\nMit 'Ja' wirst Du zu unserer Strore-Seite weitergeleitet.")) {
                    mostCurrent._modg._setsetting(ba, "bewertet", BA.NumberToString(1));
                    mostCurrent._modg._finishsettings(ba);
                    new Phone.PhoneIntents();
                    Common.StartActivity(ba.processBA != null ? ba.processBA : ba, Phone.PhoneIntents.OpenBrowser("https://play.google.com/store/apps/details?id=eu.garrilia.app"));
                }
            }
        }
        return "";
    }

    /**
     * The text is split on commas and only the first part picks the command, e.g. "#itemlist,x"
     * runs the item list; any other first part leaves handled false.
     */
    public static boolean _feedbackhack(BA ba, String command) throws Exception {
        if (!command.startsWith("#")) {
            return false;
        }
        Regex regex = Common.Regex;
        String[] asDetails = Regex.Split(",", command);
        boolean handled = false;
        // The handled flag is set only in the games-reset branch; the other commands run their
        // action but still return false.
        switch (BA.switchObjectToInt(asDetails[0], "#gamesreset", "#itemreset", "#terminreset", "#itemlist")) {
            case 0:
                mostCurrent._modg._insertgamestodb(ba);
                Common.ToastMessageShow(BA.ObjectToCharSequence("Spiele zur\u00fcckgesetzt! Am Besten neu starten!"), true);
                handled = true;
                break;
            case 1:
                mostCurrent._modg._sql1.ExecNonQuery("DELETE FROM Items");
                Common.ToastMessageShow(BA.ObjectToCharSequence("Items zur\u00fcckgesetzt! Am Besten neu starten!"), true);
                break;
            case 2:
                // Removes only appointments whose Tag is on or after today's day number from
                // _getdaysfrom1970; earlier ones stay.
                SQL sql = mostCurrent._modg._sql1;
                StringBuilder sb = new StringBuilder();
                sb.append("DELETE FROM Termine WHERE Tag >=");
                DateTime dateTime = Common.DateTime;
                sb.append(BA.NumberToString(_getdaysfrom1970(ba, DateTime.getNow())));
                sql.ExecNonQuery(sb.toString());
                Common.ToastMessageShow(BA.ObjectToCharSequence("Termine ab heute zur\u00fcckgesetzt!"), true);
                break;
            case 3:
                Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._modx._listitemsdebug(ba)), BA.ObjectToCharSequence("Liste aller Items (Debug)"), ba.processBA != null ? ba.processBA : ba);
                break;
        }
        return handled;
    }

    /**
     * Loads prefix plus number plus ".png" from the assets, e.g. prefix "typ_" with number 3 gives
     * "typ_3.png".
     */
    public static CanvasWrapper.BitmapWrapper _getbitmap(BA ba, String prefix, int number) throws Exception {
        try {
            File file = Common.File;
            return Common.LoadBitmap(File.getDirAssets(), prefix + BA.NumberToString(number) + ".png");
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            Common.LogImpl("811468804", BA.ObjectToString(Common.LastException(ba)), 0);
            File file2 = Common.File;
            // Falls back to "typ_0.png"; if this load also fails, the exception leaves the method,
            // because it is thrown from inside the catch block.
            return Common.LoadBitmap(File.getDirAssets(), "typ_0.png");
        }
    }

    /**
     * Formats a day number as the first two letters of the weekday, a comma and "dd.MM.yyyy"; day
     * 0 means no date and gives an empty string.
     */
    public static String _getdatum(BA ba, int day) throws Exception {
        if (day == 0) {
            return "";
        }
        // A negative day number is moved one day further back before it is converted.
        if (day < 0) {
            day--;
        }
        DateTime dateTime = Common.DateTime;
        // The date format set here is the one shared by DateTime, so later DateTime.Date calls
        // elsewhere also use dd.MM.yyyy.
        DateTime.setDateFormat("dd.MM.yyyy");
        long ticks = _getticksfromday(ba, day);
        String weekday = _getwochentag(ba, ticks);
        StringBuilder sb = new StringBuilder();
        sb.append(weekday.substring(0, 2));
        sb.append(", ");
        DateTime dateTime2 = Common.DateTime;
        sb.append(DateTime.Date(ticks));
        return sb.toString();
    }

    /**
     * Gives "Month, Year" for a day number, using the month number (1 to 12) from
     * DateTime.GetMonth directly as the index into modg's month names; zero or negative days give
     * "".
     */
    public static String _getdatum2(BA ba, int day) throws Exception {
        if (day <= 0) {
            return "";
        }
        DateTime dateTime = Common.DateTime;
        long ticks = day * 86400000L;
        String[] months = mostCurrent._modg._s_monate;
        DateTime dateTime2 = Common.DateTime;
        String month = months[DateTime.GetMonth(ticks)];
        StringBuilder sb = new StringBuilder();
        sb.append(month);
        sb.append(", ");
        DateTime dateTime3 = Common.DateTime;
        sb.append(BA.NumberToString(DateTime.GetYear(ticks)));
        return sb.toString();
    }

    /**
     * Converts ticks (milliseconds since 1970) to whole days by rounding down, e.g. 2 × 86,400,000
     * + 1 gives 2; _getticksfromday turns a day back into the ticks at its start.
     */
    public static int _getdaysfrom1970(BA ba, long ticks) throws Exception {
        // Zero ticks are treated as "no date" and give day 0.
        if (ticks == 0) {
            return 0;
        }
        double d = ticks;
        DateTime dateTime = Common.DateTime;
        Double.isNaN(d);
        return (int) Common.Floor(d / 8.64E7d);
    }

    /**
     * Returns the holiday lines of one state as a single string, each line with a leading space
     * and a trailing comma, e.g. lines "A" and "B" give " A, B,".
     */
    public static String _getferien(BA ba, String state) throws Exception {
        String ferienText = _getferientext(ba);
        Regex regex = Common.Regex;
        String[] asDetails = Regex.Split("\n", ferienText);
        StringBuilderWrapper SB = new StringBuilderWrapper();
        SB.Initialize();
        int lastIndex = asDetails.length - 1;
        int emptyLines = 0;
        boolean inState = false;
        // blocks are separated by empty lines; the first line of a block names the state
        for (int i = 0; i <= lastIndex; i++) {
            String line = _removechr13(ba, asDetails[i]);
            if (line.equals("")) {
                emptyLines++;
                inState = false;
            } else {
                // A non-empty line right after one or more blank lines is a state header and is
                // never added itself. The file's first line is not a header unless blank lines
                // come before it.
                if (emptyLines >= 1) {
                    if (line.equals(state)) {
                        inState = true;
                    }
                } else if (inState) {
                    SB.Append(" " + line + ",");
                }
                // Reset on every non-empty line, so only the first line after a blank line counts
                // as a header.
                emptyLines = 0;
            }
        }
        return SB.ToString();
    }

    public static String _getferientext(BA ba) throws Exception {
        File file = Common.File;
        File file2 = Common.File;
        return File.ReadString(File.getDirInternal(), "Schulferien.txt");
    }

    public static String _getlekcode(BA ba, String link) throws Exception {
        return _getlinkparameter(ba, link, "lekcode=");
    }

    /**
     * Returns everything after the first occurrence of the key up to the end of the link, e.g.
     * "a?lekcode=AB12" gives "AB12"; any parameters that follow stay in the result. A link without
     * the key gives "".
     */
    public static String _getlinkparameter(BA ba, String link, String key) throws Exception {
        long position = (long) link.indexOf(key);
        return position >= 0 ? link.substring((int) (((long) key.length()) + position)) : "";
    }

    /**
     * Text that is not a number gives 0, and decimals are cut toward zero: "3.9" gives 3.
     */
    public static int _getnumber(BA ba, String text) throws Exception {
        return Common.IsNumber(text) ? (int) Double.parseDouble(text) : 0;
    }

    /**
     * Returns -1 unless the dialog is confirmed with OK. Dots and spaces are removed before
     * conversion, so "1.000" is read as 1000.
     */
    public static long _getsimpleinputnumber(BA ba, String title, String prompt, String defaultValue) throws Exception {
        InputDialog inputDialog = new InputDialog();
        inputDialog.setInputType(12290);
        inputDialog.setInput(defaultValue);
        int result = inputDialog.Show(prompt, title, "OK", "Abbruch", "", ba, (Bitmap) Common.Null);
        long number = -1;
        if (result == -1) {
            number = mostCurrent._modg._getlong(ba, inputDialog.getInput().replace(".", "").replace(" ", ""));
        }
        return number;
    }

    /**
     * OK returns the number entered. The negative button returns the number with its sign flipped,
     * but only when it has a label; a cancel or a negative button without a label gives 0.
     */
    public static int _getsimpleinputnumber2(BA ba, String title, String prompt, String okText, String negativeText) throws Exception {
        InputDialog inputDialog = new InputDialog();
        inputDialog.setInputType(12290);
        switch (BA.switchObjectToInt(Integer.valueOf(inputDialog.Show(prompt, title, okText, "Abbruch", negativeText, ba, (Bitmap) Common.Null)), -1, -2)) {
            case 0:
                return mostCurrent._modg._getint(ba, inputDialog.getInput());
            case 1:
                if (!negativeText.equals("")) {
                    return mostCurrent._modg._getint(ba, inputDialog.getInput()) * -1;
                }
                break;
        }
        return 0;
    }

    /**
     * Gives the entered text only when confirmed; a cancel and an empty confirmed entry both give
     * "".
     */
    public static String _getsimpleinputtext(BA ba, String title, String prompt, String defaultText) throws Exception {
        InputDialog inputDialog = new InputDialog();
        Colors colors = Common.Colors;
        inputDialog.setHintColor(-7829368);
        if (!defaultText.equals("")) {
            inputDialog.setInput(defaultText);
        }
        if (inputDialog.Show(prompt, title, "OK", "Abbruch", "", ba, (Bitmap) Common.Null) == -1) {
            return inputDialog.getInput();
        }
        return "";
    }

    public static String _getsimpleinputtext2(BA ba, String title, String prompt, String defaultText, String hint) throws Exception {
        InputDialog inputDialog = new InputDialog();
        inputDialog.setInput(defaultText);
        if (!hint.equals("")) {
            inputDialog.setHint(hint);
        }
        // On cancel this returns _cancelstring instead of "", so an empty confirmed entry stays
        // distinguishable from a cancel.
        return inputDialog.Show(prompt, title, "OK", "Abbruch", "", ba, (Bitmap) Common.Null) == -1 ? inputDialog.getInput() : _cancelstring;
    }

    /**
     * Shows a modal yes/no box, with an icon only if the bitmap is initialized. Blank button
     * labels become "Ja" and "Nein", and the result is true only for the positive button.
     */
    public static boolean _getsimplejaneindialog(BA ba, String title, String message, String yesText, String noText, CanvasWrapper.BitmapWrapper bitmapWrapper) throws Exception {
        if (yesText.equals("")) {
            yesText = "Ja";
        }
        if (noText.equals("")) {
            noText = "Nein";
        }
        DialogResponse dialogResponse = Common.DialogResponse;
        // -3 is the cancel response; the cancel button has no label, so that response can only
        // come from dismissing the box.
        int result = -3;
        // ask again as long as the dialog is dismissed without an answer
        while (true) {
            DialogResponse dialogResponse2 = Common.DialogResponse;
            if (result != -3) {
                break;
            } else if (bitmapWrapper.IsInitialized()) {
                result = Common.Msgbox2(BA.ObjectToCharSequence(message), BA.ObjectToCharSequence(title), yesText, "", noText, (Bitmap) bitmapWrapper.getObject(), ba);
            } else {
                result = Common.Msgbox2(BA.ObjectToCharSequence(message), BA.ObjectToCharSequence(title), yesText, "", noText, (Bitmap) Common.Null, ba);
            }
        }
        DialogResponse dialogResponse3 = Common.DialogResponse;
        if (result == -1) {
            return true;
        }
        return false;
    }

    /**
     * The wrapper holds null, so IsInitialized is false and the box shows no icon.
     */
    public static boolean _getsimplejaneindialog2(BA ba, String title, String message) throws Exception {
        CanvasWrapper.BitmapWrapper bitmapWrapper = new CanvasWrapper.BitmapWrapper();
        return _getsimplejaneindialog(ba, title, message, "Ja", "Nein", (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(bitmapWrapper, (Bitmap) Common.Null));
    }

    /**
     * Puts a text on one line and shortens it to at most maxLength characters, ending in "...",
     * e.g. "Hello world again" with 10 gives "Hello w...". A shortened text needs maxLength of at
     * least 3.
     */
    public static String _gettextvorschau(BA ba, String text, int maxLength) throws Exception {
        String singleLine = text.replace("\n", " ");
        return singleLine.length() <= maxLength ? singleLine : singleLine.substring(0, maxLength - 3) + "...";
    }

    public static long _getticksfromday(BA ba, int day) throws Exception {
        DateTime dateTime = Common.DateTime;
        return ((long) day) * 86400000;
    }

    // time codes count 5-minute steps since midnight
    public static String _gettime(BA ba, int timeCode) throws Exception {
        double d = (double) timeCode;
        Double.isNaN(d);
        int hours = (int) Common.Floor(d / 12.0d);
        int minutes = (timeCode % 12) * 5;
        if (hours < 8) {
            return "?";
        }
        return BA.NumberToString(hours) + ":" + Common.NumberFormat(minutes, 2, 0);
    }

    /**
     * Builds the list for a time picker: a "-" entry first, then times from start in steps of step
     * codes. Zero or negative arguments take the defaults 156 (13:00), 253 and 3 (15 minutes).
     */
    public static String[] _gettimearray(BA ba, int start, int end, int step) throws Exception {
        if (start <= 0) {
            start = 156;
        }
        if (end <= 0) {
            end = 253;
        }
        if (step <= 0) {
            step = 3;
        }
        double d = (double) (end - start);
        double d2 = (double) step;
        Double.isNaN(d);
        Double.isNaN(d2);
        // The array length is the number of steps, rounded down, plus one, and the "-" entry takes
        // one slot. With the defaults, 97 ÷ 3 gives 33 entries, so the last time is 156 + 31 × 3 =
        // 249, which shows as 20:45, and the end value itself is not listed.
        String[] times = new String[((int) ((d / d2) + 1.0d))];
        Arrays.fill(times, "");
        times[0] = "-";
        int lastIndex = times.length - 2;
        for (int i = 0; i <= lastIndex; i++) {
            times[i + 1] = _gettime(ba, (i * step) + start);
        }
        return times;
    }

    /**
     * Accepts "HH:MM" or "HHMM" and rounds the minutes down to a 5-minute step: "14:35" and
     * "14:37" both give 14 × 12 + 7 = 175, and "0930" gives 114.
     */
    public static int _gettimecode(BA ba, String text) throws Exception {
        if (text.length() < 4) {
            return -1;
        }
        // A length other than 4 or 5 makes the minutes -1, so the method returns -1; characters
        // that are not digits make parseDouble throw.
        int hours = (int) Double.parseDouble(text.substring(0, 2));
        int minutes = text.length() == 5 && text.charAt(2) == BA.ObjectToChar(":") ? (int) Double.parseDouble(text.substring(3, 5)) : text.length() == 4 ? (int) Double.parseDouble(text.substring(2, 4)) : -1;
        if (hours > 23 || hours < 0 || minutes > 59 || minutes < 0) {
            return -1;
        }
        double d = (double) (hours * 12);
        double d2 = (double) minutes;
        Double.isNaN(d2);
        double Floor = Common.Floor(d2 / 5.0d);
        Double.isNaN(d);
        return (int) (d + Floor);
    }

    /**
     * Picks a time from 13:00 in 15-minute steps; "-" or a cancelled list gives 0, and list entry
     * k gives (k - 1) × 3 + 156, e.g. entry 3 gives 162 (13:30).
     */
    public static int _getunterrichtszeit(BA ba, int current) throws Exception {
        int choice = Common.InputList(Common.ArrayToList(_gettimearray(ba, 156, 0, 0)), BA.ObjectToCharSequence("Unterrichtszeit"), -1, ba);
        if (choice <= 0) {
            return 0;
        }
        return ((choice - 1) * 3) + 156;
    }

    /**
     * Free time entry: OK gives the parsed time code or -1 if the text can't be read, "Reset"
     * gives 0, and a cancel gives -1. The current value, if any, is shown as the starting text.
     */
    public static int _getunterrichtszeit2(BA ba, int current) throws Exception {
        InputDialog inputDialog = new InputDialog();
        if (current > 0) {
            inputDialog.setInput(_gettime(ba, current));
        }
        inputDialog.setInputType(2);
        int result = inputDialog.Show("Bitte Zeit eingeben", "Unterrichtszeit", "OK", "Abbruch", "Reset", ba, (Bitmap) Common.Null);
        int timeCode = -1;
        switch (BA.switchObjectToInt(Integer.valueOf(result), -1, -2)) {
            case 0:
                int entered = _gettimecode(ba, inputDialog.getInput());
                return entered != 0 ? entered : timeCode;
            case 1:
                return 0;
            default:
                return timeCode;
        }
    }

    /**
     * The user ID has to be the last parameter and purely numeric, because everything after
     * "userid=" is parsed and anything else makes parseDouble throw; a link without the key gives
     * 0.
     */
    public static int _getuserlinkid(BA ba, String link) throws Exception {
        String userId = _getlinkparameter(ba, link, "userid=");
        if (userId.equals("")) {
            return 0;
        }
        return (int) Double.parseDouble(userId);
    }

    public static String _getwochentag(BA ba, long ticks) throws Exception {
        return mostCurrent._modg._s_wochentage[_getwochentagint(ba, ticks)];
    }

    public static String _getwochentag2(BA ba, int day) throws Exception {
        return mostCurrent._modg._s_wochentage[_getwochentagint2(ba, day)];
    }

    public static String _getwochentag3(BA ba, int weekday) throws Exception {
        return mostCurrent._modg._s_wochentage[weekday];
    }

    public static String[] _getwochentage(BA ba) throws Exception {
        return mostCurrent._modg._s_wochentage;
    }

    /**
     * DateTime.GetDayOfWeek counts Sunday as 1 up to Saturday as 7; after subtracting one, Sunday
     * (0) is moved to 7, which gives Monday 1 through Sunday 7.
     */
    public static int _getwochentagint(BA ba, long ticks) throws Exception {
        DateTime dateTime = Common.DateTime;
        int weekday = DateTime.GetDayOfWeek(ticks) - 1;
        if (weekday == 0) {
            return 7;
        }
        return weekday;
    }

    public static int _getwochentagint2(BA ba, int day) throws Exception {
        // Day 0 (1 Jan 1970) was a Thursday. It yields 0 % 7 - 3 = -3, and the +7 turns that into
        // 4. Day 3 (a Sunday) gives 0, turned into 7: 1 to 7 with Sunday as 7, like _getwochentagint.
        int weekday = (day % 7) - 3;
        return weekday <= 0 ? weekday + 7 : weekday;
    }

    /**
     * With a duration of 0 the text starts with "Kursteilnehmer:" and shows only the start time,
     * even for weekday 0. Otherwise weekday 0 gives only the minutes and "(Zeit nicht
     * festgelegt)", and other weekdays give the minutes, the short weekday name and the time
     * range.
     */
    public static String _getwochentagshortundzeitvonbis(BA ba, int weekday, int timeCode, int duration) throws Exception {
        if (duration == 0) {
            return "Kursteilnehmer:" + mostCurrent._modg._s_wochentageshort[weekday] + ", " + _gettime(ba, timeCode);
        }
        if (weekday == 0) {
            return BA.NumberToString(duration) + " Min. (Zeit nicht festgelegt)";
        }
        return BA.NumberToString(duration) + " Min. " + mostCurrent._modg._s_wochentageshort[weekday] + ", " + _getzeitvonbis(ba, timeCode, duration);
    }

    /**
     * The weekday arrives as text; "0" gives "" and any other value is parsed as the index into
     * the weekday names.
     */
    public static String _getwochentagundzeitvonbis(BA ba, String weekday, int timeCode, int duration) throws Exception {
        if (weekday.equals(BA.NumberToString(0))) {
            return "";
        }
        return mostCurrent._modg._s_wochentage[(int) Double.parseDouble(weekday)] + ", " + _getzeitvonbis(ba, timeCode, duration);
    }

    /**
     * The end time is the start code plus duration ÷ 5, with the fraction dropped: code 156 with
     * 45 minutes gives "13:00 - 13:45". A code of 0 gives "?", and a duration of 0 gives the start
     * time with " (KT) ".
     */
    public static String _getzeitvonbis(BA ba, int timeCode, int duration) throws Exception {
        if (timeCode == 0) {
            return "?";
        }
        if (duration == 0) {
            return _gettime(ba, timeCode) + " (KT) ";
        }
        String startTime = _gettime(ba, timeCode);
        double d = (double) duration;
        Double.isNaN(d);
        double d2 = (double) timeCode;
        Double.isNaN(d2);
        return startTime + " - " + _gettime(ba, (int) (d2 + (d / 5.0d)));
    }

    /**
     * Returns the index picked from modg's weekday names, with the given index preselected; a
     * cancelled list returns InputList's negative result.
     */
    public static int _inputwochentag(BA ba, int selected) throws Exception {
        return Common.InputList(Common.ArrayToList(mostCurrent._modg._s_wochentage), BA.ObjectToCharSequence("Wochentag"), selected, ba);
    }

    public static int _inputzeit15minstep(BA ba, String title, int current, int start) throws Exception {
        if (start <= 0) {
            start = 156;
        }
        String[] times = _gettimearray(ba, start, 0, 3);
        // Finds the entry to preselect from the current code: start 156 with current 162 gives (6
        // ÷ 3) + 1 = 3, the 13:30 entry. Values outside the list give -1, so nothing is
        // preselected.
        double d = (double) (current - start);
        Double.isNaN(d);
        int selected = (int) ((d / 3.0d) + 1.0d);
        if (selected < 1 || selected >= times.length) {
            selected = -1;
        }
        int choice = Common.InputList(Common.ArrayToList(times), BA.ObjectToCharSequence(title), selected, ba) - 1;
        // Subtracting one removes the "-" slot. A negative result is turned back by adding one, so
        // "-" gives 0 and a cancelled list passes on InputList's negative value; entry k gives (k
        // - 1) × 3 + start.
        return choice < 0 ? choice + 1 : (choice * 3) + start;
    }

    /**
     * Same as the 15-minute picker but with steps of one code and a default start of 96 (8:00).
     * With the default end, 253 - 96 = 157 steps give 158 entries, and the last one is 252, which
     * shows as 21:00.
     */
    public static int _inputzeit5minstep(BA ba, String title, int current, int start) throws Exception {
        if (start <= 0) {
            start = 96;
        }
        String[] times = _gettimearray(ba, start, 0, 1);
        int selected = (current - start) + 1;
        if (selected < 1 || selected >= times.length) {
            selected = -1;
        }
        int choice = Common.InputList(Common.ArrayToList(times), BA.ObjectToCharSequence(title), selected, ba) - 1;
        return choice < 0 ? choice + 1 : choice + start;
    }

    public static String _mehroptionen(BA ba) throws Exception {
        String url;
        String[] pages = {"Einleitung", "Speedule", "Cadenzo Klassik (Desktop)", "App-Assionato", "App-Modus wechseln"};
        String empty = "";
        new Phone.PhoneIntents();
        // Entries 0 to 3 open a web page in the browser, entry 4 switches the app mode through
        // modg and opens nothing, and a cancel opens nothing.
        switch (BA.switchObjectToInt(Common.InputList(Common.ArrayToList(pages), BA.ObjectToCharSequence("Bitte Seite w\u00e4hlen"), -1, ba), 0, 1, 2, 3, 4)) {
            case 0:
                url = "https://maker.example/Themen/Cadenzo/App.aspx";
                break;
            case 1:
                url = "http://planner.example/";
                break;
            case 2:
                url = "http://desktop.example/";
                break;
            case 3:
                url = "http://www.portal.example/";
                break;
            case 4:
                mostCurrent._modg._setlehrermodus(ba);
                url = empty;
                break;
            default:
                url = empty;
                break;
        }
        if (!url.equals(empty)) {
            BA ba2 = ba.processBA != null ? ba.processBA : ba;
            Common.StartActivity(ba2, Phone.PhoneIntents.OpenBrowser(url));
        }
        return empty;
    }

    /**
     * Sets the start values of the static fields; _getsimpleinputtext2 depends on the cancel
     * marker set here.
     */
    public static String _process_globals() throws Exception {
        _cancelstring = "(cancel)";
        _b_tokenok = false;
        return "";
    }

    /**
     * Removes a single trailing carriage return (code 13), so lines of a file with CRLF endings
     * compare equal to plain names.
     */
    public static String _removechr13(BA ba, String text) throws Exception {
        int length = text.length();
        return (length <= 0 || Common.Asc(text.charAt(length - 1)) != 13) ? text : text.substring(0, length - 1);
    }

    /**
     * Asks for a year from firstYear to lastYear and then a month, and returns the day number of
     * the 15th of that month. Cancelling the year gives 0, and cancelling the month uses January.
     */
    public static int _selectdate(BA ba, int firstYear, int lastYear) throws Exception {
        String[] years = new String[((lastYear - firstYear) + 1)];
        Arrays.fill(years, "");
        int lastIndex = years.length - 1;
        for (int i = 0; i <= lastIndex; i++) {
            years[i] = BA.NumberToString(firstYear + i);
        }
        int yearChoice = Common.InputList(Common.ArrayToList(years), BA.ObjectToCharSequence("Jahr"), -1, ba);
        if (yearChoice < 0) {
            return 0;
        }
        int year = yearChoice + firstYear;
        int month = Common.InputList(Common.ArrayToList(new String[]{"Januar", "Februar", "M\u00e4rz", "April", "Mai", "Juni", "Juli", "August", "September", "Oktober", "November", "Dezember"}), BA.ObjectToCharSequence("Monat"), -1, ba);
        if (month < 0) {
            month = 1;
        } else {
            month++;
        }
        dateutils dateUtils = mostCurrent._dateutils;
        return _getdaysfrom1970(ba, dateUtils._setdate(ba, year, month, 15));
    }

    public static String _selectferien(BA ba, boolean editable) throws Exception {
        String ferienText = _getferientext(ba);
        Regex regex = Common.Regex;
        String[] asDetails = Regex.Split("\n", ferienText);
        // The saved state is matched against the headers below so that it is preselected in the
        // list.
        String state = mostCurrent._modg._getsetting(ba, "Bundesland");
        List list = new List();
        list.Initialize();
        // List index 0 is a special entry: "(editieren)" opens the holiday editor, and "(keine)"
        // means no holidays; the states follow from index 1 on.
        if (editable) {
            list.Add("(editieren)");
        } else {
            list.Add("(keine)");
        }
        int lastIndex = asDetails.length - 1;
        int selectedIndex = -1;
        int emptyLines = 0;
        int stateCount = 0;
        // the first line after an empty line names a state
        for (int i = 0; i <= lastIndex; i++) {
            String line = _removechr13(ba, asDetails[i]);
            if (line.equals("")) {
                emptyLines++;
            } else {
                if (emptyLines >= 1) {
                    stateCount++;
                    list.Add(line);
                    if (line.equals(state)) {
                        // stateCount equals the state's position in the list, because index 0
                        // holds the special entry.
                        selectedIndex = stateCount;
                    }
                }
                emptyLines = 0;
            }
        }
        int choice = Common.InputList(list, BA.ObjectToCharSequence("Bundesland f\u00fcr Ferien"), selectedIndex, ba);
        // In edit mode, index 0 opens the editor and leaves the setting as it is. Otherwise index
        // 0 stores "-" as the state, a state choice stores its name, and a cancelled list stores
        // nothing.
        if (choice == 0) {
            if (editable) {
                _editferien(ba);
            } else {
                Common.ToastMessageShow(BA.ObjectToCharSequence("Keine Ferien werden ber\u00fccksichtigt"), false);
                state = "-";
            }
        } else if (choice > 0) {
            state = BA.ObjectToString(list.Get(choice));
            Common.ToastMessageShow(BA.ObjectToCharSequence("Ferien in " + state + " gespeichert"), false);
        }
        if (choice > 0 || (choice == 0 && !editable)) {
            mostCurrent._modg._setsetting(ba, "Bundesland", state);
            mostCurrent._modg._finishsettings(ba);
        }
        return "";
    }

    /**
     * Turns the list position into a type value: positions 0 and 1 give 1 and 2, positions 2 and 3
     * give 5 and 6, and a cancelled list's negative result passes through unchanged.
     */
    public static int _selecttyp(BA ba) throws Exception {
        int choice = Common.InputList(Common.ArrayToList(new String[]{"Unterricht", "Nachholstunde", "Probestunde", "Vorspiel / Event"}), BA.ObjectToCharSequence("Was einf\u00fcgen?"), -1, ba);
        return (choice == 0 || choice == 1) ? choice + 1 : (choice == 2 || choice == 3) ? choice + 3 : choice;
    }

    /**
     * The page depends on whether modg's teacher flag is set; page and anchor are written into the
     * help form before it starts.
     */
    public static String _showhelp(BA ba, String anchor) throws Exception {
        String page = mostCurrent._modg._b_islehrer ? "IntroTeacherDE.html" : "Intro1DE.html";
        mostCurrent._frmhelp._s_page = page;
        mostCurrent._frmhelp._s_anchor = anchor;
        BA ba2 = ba.processBA != null ? ba.processBA : ba;
        frmhelp frmHelp = mostCurrent._frmhelp;
        Common.StartActivity(ba2, frmHelp.getObject());
        return "";
    }

    /**
     * An empty message shows nothing. The positive button is labeled "Hilfe", so only that answer
     * opens the help, using the teacher intro page when no page is given.
     */
    public static String _showhelp2(BA ba, String message, String page, String anchor) throws Exception {
        if (message.equals("")) {
            return "";
        }
        if (_getsimplejaneindialog(ba, "Kontext-Hilfe", message, "Hilfe", "OK", (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null))) {
            if (page.equals("")) {
                page = "IntroTeacherDE.html";
            }
            mostCurrent._frmhelp._s_page = page;
            mostCurrent._frmhelp._s_anchor = anchor;
            BA ba2 = ba.processBA != null ? ba.processBA : ba;
            frmhelp frmHelp = mostCurrent._frmhelp;
            Common.StartActivity(ba2, frmHelp.getObject());
        }
        return "";
    }

    /**
     * Steps through the list's texts in a modal box, with "|" turned into line breaks. The
     * positive button moves forward ("Fertig" on the last page), the negative button moves back,
     * and "OK" (the cancel response -3) ends the tour.
     */
    public static String _showintroduction(BA ba, List list) throws Exception {
        if (!list.IsInitialized()) {
            return "";
        }
        int size = list.getSize();
        int index = 0;
        // The loop also ends when "Zurück" is pressed on the first page, because the index drops
        // below 0.
        while (index >= 0 && index < size) {
            String title = "Intro " + BA.NumberToString(index + 1) + "/" + BA.NumberToString(size);
            String text = BA.ObjectToString(list.Get(index));
            String nextText = index == size + -1 ? "Fertig" : "Weiter";
            int result = Common.Msgbox2(BA.ObjectToCharSequence(text.replace("|", "\n")), BA.ObjectToCharSequence(title), nextText, "OK", "Zur\u00fcck", (Bitmap) Common.Null, ba);
            DialogResponse dialogResponse = Common.DialogResponse;
            DialogResponse dialogResponse2 = Common.DialogResponse;
            DialogResponse dialogResponse3 = Common.DialogResponse;
            switch (BA.switchObjectToInt(Integer.valueOf(result), -3, -1, -2)) {
                case 0:
                    index = size;
                    break;
                case 1:
                    index++;
                    break;
                case 2:
                    index--;
                    break;
            }
        }
        return "";
    }

    public static String _toastmessage(BA ba, String message, boolean longDuration) throws Exception {
        Common.ToastMessageShow(BA.ObjectToCharSequence(message), longDuration);
        return "";
    }

    public static String _updatetext(BA ba, int itemId, int mode) throws Exception {
        mostCurrent._frmtextinput._i_itemid = itemId;
        mostCurrent._frmtextinput._i_modus = mode;
        BA ba2 = ba.processBA != null ? ba.processBA : ba;
        frmtextinput frmTextInput = mostCurrent._frmtextinput;
        Common.StartActivity(ba2, frmTextInput.getObject());
        return "";
    }

    public static String _userverlauf(BA ba, int userId, boolean send) throws Exception {
        // The conversation is frmkontakt's message tab, which takes an App-ID: an item ID becomes its
        // App-ID (else the ID is one already); an item without an App-ID opens on its data tab.
        int pubId = mostCurrent._modg._getpubid(ba, userId);
        boolean noAppId = pubId == 0 && mostCurrent._modg._gettypfromid(ba, userId) != 0;
        mostCurrent._frmkontakt._i_tabindex = noAppId ? 1 : 0;
        mostCurrent._frmkontakt._i_id = pubId == 0 ? userId : pubId;
        mostCurrent._frmkontakt._b_send = send;
        BA ba2 = ba.processBA != null ? ba.processBA : ba;
        Common.StartActivity(ba2, mostCurrent._frmkontakt.getObject());
        return "";
    }

    public static String _verteilen3buttons(BA ba, ButtonWrapper buttonWrapper, ButtonWrapper buttonWrapper2, ButtonWrapper buttonWrapper3) throws Exception {
        // Each button gets 33% of the screen width and they are placed side by side from the left
        // edge, so about 1% stays free on the right.
        int width = Common.PerXToCurrent(33.0f, ba);
        buttonWrapper.setLeft(0);
        buttonWrapper.setWidth(width);
        buttonWrapper2.setLeft(width);
        buttonWrapper2.setWidth(width);
        buttonWrapper3.setLeft(width * 2);
        buttonWrapper3.setWidth(width);
        return "";
    }

    /**
     * Builds a file URL for showing an asset in a web view, reading File's static
     * virtualAssetsFolder field by reflection.
     */
    public static String _webviewassetfile(BA ba, String fileName) throws Exception {
        JavaObject javaObject = new JavaObject();
        javaObject.InitializeStatic("anywheresoftware.b4a.objects.streams.File");
        // Without a virtual assets folder the URL points into the APK's assets, with the name in
        // lower case; otherwise the unpacked file in that folder is used.
        if (javaObject.GetField("virtualAssetsFolder") == null) {
            return "file:///android_asset/" + fileName.toLowerCase();
        }
        File file = Common.File;
        return "file://" + File.Combine(BA.ObjectToString(javaObject.GetField("virtualAssetsFolder")), BA.ObjectToString(javaObject.RunMethod("getUnpackedVirtualAssetFile", new Object[]{fileName})));
    }
}
