package eu.garrilia.app;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

public class modg {
    private static modg mostCurrent = new modg();

    // ### globale Variablen ###
    public static char _sep1;       // Trennzeichen Chr(17), in _initialisieren gesetzt
    public static char _sep2;       // Trennzeichen Chr(18)
    public static boolean _isinitready;    // globale Objekte sind fertig initialisiert
    public static anywheresoftware.b4a.objects.collections.Map _map_translation;    // Übersetzungen
    public static anywheresoftware.b4a.objects.collections.Map _map_unrecieved;
    public static anywheresoftware.b4a.sql.SQL _sql1;

    // ### globale Variablen aus Einstellungen ###
    public static boolean _b_islehrer;     // in _initialisieren gesetzt
    public static int _i_mypubid;          // gleiche
    // ### globale Konstanten ###
    public static String[] _s_monate;
    public static String[] _s_wochentage;
    public static String[] _s_wochentageshort;
    public static String[] _s_unterrichtstypen;
    public static _itemtype _t_defaultitem;
    public static int _msgtype_first = 0,
            _itemype_schule = 0,
            _itemype_kontakt = 0,
            _placetyp_privat = 0;

    /**
     * Row from Items; a new instance has IsInitialized false until Initialize is called.
     */
    public static class _itemtype {
        public boolean IsInitialized;
        public int userID;
        public String name;
        public int wochentag,
                ZEIT,
                tarif,
                dauer,
                gruppe;
        public String zeiten;
        public int zahlung, zahlungstyp;

        public void Initialize() {
            IsInitialized = true;
            userID = 0;
            name = "";
            wochentag = 0;
            ZEIT = 0;
            tarif = 0;
            dauer = 0;
            gruppe = 0;
            zeiten = "";
            zahlung = 0;
            zahlungstyp = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    // ###### Methoden ######
    public static int[] _gettermineids(BA ba, String WhereString) throws Exception {
        List _alist = new List();
        _alist.Initialize();
        SQL.ResultSetWrapper _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                _sql1.ExecQuery("SELECT [UserID] FROM Termine WHERE " + WhereString));
        while (_rs.NextRow()) {
            int _id = _rs.GetInt2(0);
            // ID 0 rows are skipped.
            if (_id != 0) {
                _alist.Add(_id);
            }
        }
        _rs.Close();
        int[] _marray = new int[_alist.getSize()];
        for (int _i = 0; _i <= _alist.getSize() - 1; _i++) {
            _marray[_i] = (int) (BA.ObjectToNumber(_alist.Get(_i)));
        }
        if (_marray.length > 0) {
            return _marray;
        }
        // With no non-zero IDs this returns Null, never an empty array; callers must check for it.
        return (int[]) (Common.Null);
    }

    public static String _getterminnotiz(BA ba, int _wochentag, int _placeid) throws Exception {
        return _getdbstring(ba, "SELECT [Notiz] FROM Termin WHERE [Wochentag] = " + BA.NumberToString(_wochentag)
                + " AND [PlaceID] = " + BA.NumberToString(_placeid));
    }

    public static String _gettextvorschau(BA ba, String _txt, int _maxlaenge) throws Exception {
        // 0 means the default of 32. A 40-character text becomes its first 32 characters plus
        // "...".
        if (_maxlaenge == 0) {
            _maxlaenge = 32;
        }
        // Line breaks are replaced before the length check, so each counts as one character.
        _txt = _txt.replace(Common.CRLF, "|");
        if (_txt.length() > _maxlaenge) {
            return _txt.substring(0, _maxlaenge) + "...";
        } else {
            return _txt;
        }
    }

    public static long _getticksfromdate(BA ba, String _alsdatum) throws Exception {
        long _ticks2 = 0L;
        try {
            // These calls change the global DateTime formats, which stays in effect for later
            // formatting elsewhere.
            DateTime.setDateFormat("dd.MM.yyyy");
            DateTime.setTimeFormat("HH:mm:ss");
            // Expects "dd.MM.yyyy HH:mm:ss": date in characters 0-9, one separator, time from
            // character 11. Too short or unparsable input is logged and returns 0.
            _ticks2 = DateTime.DateTimeParse(_alsdatum.substring(0, 10), _alsdatum.substring(11));
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            Common.LogImpl("86619145", BA.ObjectToString(Common.LastException(ba)), 0);
        }
        return _ticks2;
    }

    public static String _gettoken(BA ba) throws Exception {
        BA _ba2 = ba;
        if (_ba2.processBA != null) {
            _ba2 = _ba2.processBA;
        }
        String _token = BA.ObjectToString(Common.CallSubNew(_ba2, (Object) (mostCurrent._firebasemessaging.getObject()), "GetToken"));
        // A token longer than 10 characters counts as valid; a shorter one leaves _b_tokenok as it
        // was.
        if (_token.length() > 10) {
            mostCurrent._modh._b_tokenok = Common.True;
        }
        return _token;
    }

    public static String _gettrans(BA ba, String _txt) throws Exception {
        // A text without translation is returned unchanged, so the key doubles as fallback text.
        return BA.ObjectToString(_map_translation.GetDefault((Object) (_txt), (Object) (_txt)));
    }

    public static int _gettypfromid(BA ba, int _zref) throws Exception {
        return _getdbint(ba, "SELECT [Typ] FROM Items WHERE [ID] = " + BA.NumberToString(_zref));
    }

    public static String _getunterrichtszeit(BA ba, int _wochentag, int _zeit) throws Exception {
        return mostCurrent._modh._getwochentage(ba)[_wochentag] + " " + mostCurrent._modh._gettime(ba, _zeit);
    }

    public static int _getusers(BA ba, ListViewWrapper _listview, int _schuleid) throws Exception {
        _listview.Clear();
        SQL.CursorWrapper _cursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                _sql1.ExecQuery(_getuserssql(ba, _schuleid)));
        String _termin = "";
        // With a school given, a first row with value 0 opens the add dialog; the returned count
        // does not include it.
        if (_schuleid > 0) {
            _termin = "[Schüler hinzufügen...]";
            _listview.AddSingleLine2(BA.ObjectToCharSequence(_termin), (Object) (0));
        }
        int _count = _cursor.getRowCount();
        for (int _i = 0; _i <= _count - 1; _i++) {
            _cursor.setPosition(_i);
            int _id = _cursor.GetInt("ID");
            String _name = _cursor.GetString("Name");
            _termin = mostCurrent._modh._getwochentagundzeitvonbis(ba, BA.NumberToString(_cursor.GetInt("Wochentag")),
                    _cursor.GetInt("Zeit"), _cursor.GetInt("Dauer"));
            _listview.AddTwoLines2(BA.ObjectToCharSequence(_name), BA.ObjectToCharSequence(_termin), (Object) (_id));
        }
        _cursor.Close();
        return _count;
    }

    public static _itemtype[] _getusers2(BA ba, int _schulid, String _zusatzwherestring) throws Exception {
        // The extra string is appended after an existing WHERE clause, so it has to start with a
        // connector such as " AND".
        String _sql = _getuserssql(ba, _schulid) + _zusatzwherestring;
        SQL.CursorWrapper _cursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                _sql1.ExecQuery(_sql));
        int _count = _cursor.getRowCount();
        _itemtype[] _users = new _itemtype[_count];
        for (int _i = 0; _i < _count; _i++) {
            _users[_i] = new _itemtype();
        }
        for (int _ii = 0; _ii <= _count - 1; _ii++) {
            _cursor.setPosition(_ii);
            // Initialize leaves zahlung and zahlungstyp at 0; they are not read from the cursor.
            _users[_ii].Initialize();
            _users[_ii].userID = _cursor.GetInt("ID");
            _users[_ii].tarif = _cursor.GetInt("Tarif");
            _users[_ii].name = _cursor.GetString("Name");
            _users[_ii].zeiten = _cursor.GetString("Zeiten");
            _users[_ii].dauer = _cursor.GetInt("Dauer");
            _users[_ii].gruppe = _cursor.GetInt("Gruppe");
            _users[_ii].wochentag = _cursor.GetInt("Wochentag");
            _users[_ii].ZEIT = _cursor.GetInt("Zeit");
        }
        _cursor.Close();
        return _users;
    }

    public static String _getuserssql(BA ba, int _schulid) throws Exception {
        if (_schulid == 0) {
            // Only items with an ID above 999999 count as users; _insertitem2 gives type 0 items
            // IDs up to 999999, so they never appear here.
            return "SELECT * FROM Items WHERE [ID] > 999999";
        } else {
            return "SELECT * FROM Items WHERE [ID] > 999999" + " AND [PlaceID] = " + BA.NumberToString(_schulid);
        }
    }

    public static String _getversion(BA ba) throws Exception {
        return B4AApplication.getVersionName() + " (" + BA.NumberToString(B4AApplication.getVersionCode()) + ")";
    }

    public static String _getzahlung(BA ba, int _zahlung, int _zahlungstyp) throws Exception {
        String _txt = "";
        // Type 1 is monthly, type 2 per lesson; any other type gives an empty text.
        switch (BA.switchObjectToInt(_zahlungstyp, 1, 2)) {
            case 0: {
                _txt = "monatlich durchbezahlt";
                break;
            }
            case 1: {
                _txt = "pro Unterricht";
                break;
            }
        }
        if (_zahlung == 0) {
            return _txt;
        }
        // For example 50 and type 1 give "50 € monatlich durchbezahlt".
        return BA.NumberToString(_zahlung) + " € " + _txt;
    }

    public static String _getzeiten(BA ba, String _zeiten, int _nummerzeit) throws Exception {
        String[] _zeit = Regex.Split(";", _zeiten);
        // Fewer than 20 fields counts as "not given". Each time slot takes three fields; slot 2
        // gives _start 4 and reads fields 5 and 6.
        if (_zeit.length < 20) {
            return "(nicht angegeben)";
        }
        // je Zeit drei Einträge; Start- und Endzeit folgen auf die erste Position
        int _start = 3 * (_nummerzeit - 1) + 1;
        // Only happens for _nummerzeit 0 or below; slot 0 gives _start -2.
        if (_start < 0) {
            return "?";
        }
        // The fields are parsed as decimals and truncated, so both "630" and "630.0" are accepted.
        return mostCurrent._modh._gettime(ba, (int) (Double.parseDouble(_zeit[_start + 1]))) + " - "
                + mostCurrent._modh._gettime(ba, (int) (Double.parseDouble(_zeit[_start + 2])));
    }

    public static String _initialisieren(BA ba) throws Exception {
        _sep1 = Common.Chr(17);
        _sep2 = Common.Chr(18);
        if (_checkfordatabase(ba, "cadenzo.db")) {
            _versionskontrolle(ba);
        } else {
            _setsetting(ba, "Version", BA.NumberToString(B4AApplication.getVersionCode()));
            _copyfilesfromassets(ba);
        }
        _i_mypubid = _getint(ba, _getsetting(ba, "MyPubID"));
        _b_islehrer = _getsettingint(ba, "IsLehrer") != 0;
        // Must run before _objectstoglobal below, which receives the translation map.
        _createtranslations(ba);
        _map_unrecieved.Initialize();
        // Index 0 stays empty so months 1-12 and weekdays 1-7 (Monday = 1) can be used directly as
        // indexes.
        _s_monate = new String[]{"", "Januar", "Februar", "März", "April", "Mai", "Juni", "Juli", "August", "September", "Oktober", "November", "Dezember"};
        _s_wochentage = new String[]{"", "Montags", "Dienstags", "Mittwochs", "Donnerstags", "Freitags", "Samstags", "Sonntags"};
        _s_wochentageshort = new String[]{"", "Mo", "Di", "Mi", "Do", "Fr", "Sa", "So"};
        _s_unterrichtstypen = new String[]{"zum löschen markiert", "Unterricht normal", "Unterricht Nachholstunde", "Unterrichtsausfall", "Unterrichtsausfall, ersatzlos", "Probestunde", "Vorspiel, Event"};
        _t_defaultitem.Initialize();
        mostCurrent._main._cg._objectstoglobal(_sql1, _map_translation);
        // Set last, so it is true only after every step above has finished without an exception.
        _isinitready = Common.True;
        return "";
    }

    public static int _inputid(BA ba, int _placeid) throws Exception {
        int _pubidold = _getpubid(ba, _placeid);
        String _msg = _pubidold > 0 ? BA.NumberToString(_pubidold) : "";
        int _pubidnew = (int) mostCurrent._modh._getsimpleinputnumber(ba, "Kontakt-ID eingeben",
                "Bitte die ID (nur Zahlen, ohne Leerstellen) hier eingeben, welche diesem Kontakt in seiner Version der App angezeigt wird.\n\nDarüber können dann einfach Nachrichten, Termine usw. ausgetauscht werden.",
                _msg);
        int _result = 0;
        // Zero or negative input leaves the stored ID unchanged and returns 0.
        if (_pubidnew <= 0) {
            return 0;
        }
        // IDs unter 1000 setzen die ID zurück
        if (_pubidnew < 1000) {
            _pubidnew = 0;
        }
        if (_pubidnew < 1000) {
            _updatepubid(ba, _placeid, 0);
            Common.ToastMessageShow(BA.ObjectToCharSequence("ID zurückgesetzt"), Common.False);
        } else {
            _updatepubid(ba, _placeid, _pubidnew);
            // Only a newly stored valid ID triggers the first message to the contact.
            _sendmsg(ba, _placeid, _msgtype_first, "-", Common.False);
            Common.ToastMessageShow(BA.ObjectToCharSequence("ID gespeichert"), Common.False);
            _result = _pubidnew;
        }
        return _result;
    }

    public static String _insertdbgame(BA ba, List _list1) throws Exception {
        // The list must hold exactly five values, in column order.
        _sql1.ExecNonQuery2("INSERT INTO Games VALUES (?, ?, 0, 0, 0, 0, ?, ?, ?)", _list1);
        return "";
    }

    public static String _insertdblektion(BA ba, int _gamesid, int _lektionid, List _list1) throws Exception {
        // The list must hold the four values for the remaining columns.
        _sql1.ExecNonQuery2("INSERT INTO Lektion VALUES (" + BA.NumberToString(_gamesid) + ", " + BA.NumberToString(_lektionid) + ", ?, ?, ?, ?)", _list1);
        return "";
    }

    public static String _insertdbtranslation(BA ba, int _gamesid, List _list1) throws Exception {
        for (int _i = 0; _i <= _list1.getSize() - 1; _i++) {
            String _txt = BA.ObjectToString(_list1.Get(_i));
            int _doppelpunkt = _txt.indexOf(":");
            // Lines without a colon or starting with one are skipped. The split is at the first
            // colon, so "titel:Hallo: Welt" gives key "titel" and text "Hallo: Welt".
            if (_doppelpunkt <= 0) {
                continue;
            }
            String _kennung = _txt.substring(0, _doppelpunkt);
            Object _translation = _txt.substring(_doppelpunkt + 1);
            _txt = "INSERT INTO Translation VALUES (?, ?, ?)";
            _sql1.ExecNonQuery2(_txt, Common.ArrayToList(new Object[]{(Object) (_gamesid), (Object) (_kennung), _translation}));
        }
        return "";
    }

    public static String _insertdbtranslation2(BA ba, int _gamesid, int _lektionid, List _list1) throws Exception {
        for (int _i = 0; _i <= _list1.getSize() - 1; _i++) {
            // Keys are numbered from 1 per lesson, e.g. lesson 3, second row gives "info-3/2".
            String _s_kennung = "info-" + BA.NumberToString(_lektionid) + "/" + BA.NumberToString(_i + 1);
            _sql1.ExecNonQuery2("INSERT INTO Translation VALUES (?, ?, ?)", Common.ArrayToList(new Object[]{(Object) (_gamesid), (Object) (_s_kennung), _list1.Get(_i)}));
        }
        return "";
    }

    public static String _insertgamestodb(BA ba) throws Exception {
        _sql1.ExecNonQuery("DELETE FROM Translation WHERE [GamesID] >= 0");
        _sql1.ExecNonQuery("DELETE FROM GameTask WHERE [Nr] >= 0");
        List _list1 = File.ReadList(File.getDirAssets(), "Games.dat");
        String _nexttxt = "";
        _sql1.BeginTransaction();
        for (int _i = 0; _i <= _list1.getSize() - 1; _i++) {
            _nexttxt = BA.ObjectToString(_list1.Get(_i));
            // Empty lines in the asset file are skipped.
            if (_nexttxt.equals("")) {
                continue;
            }
            _inserttogamestable2(ba, Regex.Split(";", _nexttxt));
        }
        _sql1.TransactionSuccessful();
        _sql1.EndTransaction();
        return "";
    }

    public static String _insertgamestodb_alt(BA ba) throws Exception {
        _sql1.ExecNonQuery("DELETE FROM Translation WHERE [GamesID] >= 0");
        List _list1 = File.ReadList(File.getDirAssets(), "Games.dat");
        String _row = "";
        int _gamesid = 0;
        int _lektion = 0;
        String _caseerr = "";
        List _liste1 = new List();
        _liste1.Initialize();
        _sql1.BeginTransaction();
        for (int _i = 0; _i <= _list1.getSize() - 1; _i++) {
            _row = BA.ObjectToString(_list1.Get(_i));
            if (_row.startsWith("-")) {
                // bei neuem Abschnitt die gesammelten Zeilen des vorigen Abschnitts eintragen
                if (_liste1.getSize() > 0) {
                    switch (BA.switchObjectToInt(_caseerr, "-game:", "-Items:", "-translation:", "-intro:")) {
                        case 0: {
                            // The first row of a game section is its ID; later Items and intro
                            // sections are filed under it, and the lesson counter starts again at
                            // 1.
                            _gamesid = (int) (BA.ObjectToNumber(_liste1.Get(0)));
                            _insertdbgame(ba, _liste1);
                            _lektion = 0;
                            break;
                        }
                        case 1: {
                            _lektion = _lektion + 1;
                            _insertdblektion(ba, _gamesid, _lektion, _liste1);
                            break;
                        }
                        case 2: {
                            _insertdbtranslation(ba, _gamesid, _liste1);
                            break;
                        }
                        case 3: {
                            // Intro rows belong to the most recently counted lesson, so an intro
                            // section must follow its Items section.
                            _insertdbtranslation2(ba, _gamesid, _lektion, _liste1);
                            break;
                        }
                    }
                    _liste1.Clear();
                }
                if (_row.endsWith(":")) {
                    _caseerr = _row;
                }
            } else if (!_row.startsWith("'") && !_caseerr.equals("") && !_row.equals("")) {
                // Zeilen mit ' sind Kommentare
                _liste1.Add((Object) (_row));
            }
        }
        _sql1.TransactionSuccessful();
        _sql1.EndTransaction();
        return "";
    }

    private static boolean _isitemcolumn(String _key) throws Exception {
        SQL.CursorWrapper _cursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                _sql1.ExecQuery("SELECT * FROM Items LIMIT 0"));
        try {
            for (int _i = 0; _i < _cursor.getColumnCount(); _i++) {
                if (_cursor.GetColumnName(_i).equalsIgnoreCase(_key)) {
                    return true;
                }
            }
        } finally {
            _cursor.Close();
        }
        return false;
    }

    public static int _insertitem(BA ba, int _schuleid, int _itemypeid, String _name) throws Exception {
        // Tariff, duration and payment come from the default item.
        return _insertitem2(ba, 0, _schuleid, 0, 0, _itemypeid, _name, _t_defaultitem.tarif, 0, 0, _t_defaultitem.dauer, _t_defaultitem.zahlung, _t_defaultitem.zahlungstyp);
    }

    public static int _insertitem2(BA ba, int _itemid, int _inhaberid, int _nr, int _startzeit, int _itemtyp, String _name, int _tarif, int _gruppe, int _wochentag, int _dauer, int _zahlung, int _zahlungstyp) throws Exception {
        // neue ID, falls 0: Typ 0 im Bereich 100000-999999, sonst 100000000-999999999
        if (_itemid == 0) {
            if (_itemtyp == 0) {
                _itemid = _getnewid(ba, "Items", 100000, 999999);
            } else {
                _itemid = _getnewid(ba, "Items", 100000000, 999999999);
            }
        }
        List _list1 = new List();
        _list1.Initialize();
        _list1.AddAll(Common.ArrayToList(new Object[]{(Object) (_itemid), (Object) (_nr), (Object) (_inhaberid), (Object) (_startzeit), (Object) (_itemtyp), (Object) (_name), (Object) (_gruppe), (Object) (_wochentag), (Object) (_tarif), (Object) (_dauer), (Object) (1), (Object) (_zahlung), (Object) (_zahlungstyp), (Object) (""), (Object) (""), (Object) (""), (Object) (""), (Object) (""), (Object) ("")}));
        // The 19 list values fill the "?" placeholders in order; the literal 1 and the zeros fill
        // the remaining fixed columns, so adding a column means changing both this string and the
        // list above.
        _sql1.ExecNonQuery2("INSERT INTO Items VALUES (?, ?, ?,            1,                ?,                  ?,               0,                0,            0,                      ?,         ?,                 ?,            ?,            ?,             ?,               ?,               ?,                   ?,         ?,        ?,          ?,         ?,          ?,          0,                  0,                   0)", _list1);
        return _itemid;
    }

    public static String _insertitemautomatisch(BA ba, String _itemstext) throws Exception {
        try {
            JSONParser _p = new JSONParser();
            _p.Initialize(_itemstext);
            Map _m = _p.NextObject();
            // Missing JSON keys fall back to 0, "Namenlos" or the contact type.
            int _p_itemintern = (int) (BA.ObjectToNumber(_m.GetDefault((Object) ("Intern-ID"), (Object) (0))));
            int _p_itemapp = (int) (BA.ObjectToNumber(_m.GetDefault((Object) ("App-ID"), (Object) (0))));
            String _name = BA.ObjectToString(_m.GetDefault((Object) ("Name"), (Object) ("Namenlos")));
            int _typ = (int) (BA.ObjectToNumber(_m.GetDefault((Object) ("Kontakt-Typ"), (Object) (_itemype_kontakt))));
            int _schuleid = (int) (BA.ObjectToNumber(_m.GetDefault((Object) ("Schule-ID"), (Object) (0))));
            if (_schuleid != 0) {
                _schuleid = _getidfrompubid(ba, _schuleid);
            }
            // A school ID that cannot be resolved to a local ID falls back to the private place,
            // except when the item is itself a school.
            if (_schuleid == 0 && _typ != _itemype_schule) {
                _schuleid = _placetyp_privat;
            }
            int _anlagedatum = (int) (mostCurrent._modx._getaktdatum(ba));
            // The existence check uses the Intern-ID from the JSON before the App-ID lookup below,
            // so an item found only by App-ID still gets the lowered creation date.
            if (!mostCurrent._modx._itemexists(ba, _p_itemintern)) {
                // Items not found locally get a creation date 1209600 lower than the current
                // value.
                _anlagedatum = _anlagedatum - 1209600;
            }
            // ohne Intern-ID das Item über die App-ID suchen
            if (_p_itemintern == 0) {
                _p_itemintern = _getdbint(ba, "SELECT [ID] FROM Items WHERE [ID2] = " + BA.NumberToString(_p_itemapp));
            }
            int _newinternid = mostCurrent._main._cg._insertorupdateitem(_p_itemintern, _typ, _p_itemapp, 0, _schuleid, 0, _name, 0, 0, 0, 0, 1, _anlagedatum);
            if (_newinternid != 0) {
                if (_p_itemapp != 0) {
                    _updateitemprop(ba, _newinternid, "ID2", BA.NumberToString(_p_itemapp));
                }
                _sql1.BeginTransaction();
                // zusätzliche Eigenschaften übernehmen, bereits verarbeitete Schlüssel überspringen
                final BA.IterableList _keys = _m.Keys();
                final int _keycount = _keys.getSize();
                for (int _index = 0; _index < _keycount; _index++) {
                    String _key = BA.ObjectToString(_keys.Get(_index));
                    String _value = BA.ObjectToString(_m.Get(_key));
                    // Keys already handled above, plus Code, ID and Typ, are never written as
                    // columns.
                    switch (BA.switchObjectToInt(_key, "Name", "Intern-ID", "App-ID", "Kontakt-Typ", "Schule-ID", "Code", "ID", "Typ")) {
                        case 0: case 1: case 2: case 3: case 4: case 5: case 6: case 7: {
                            break;
                        }
                        default: {
                            // Other JSON keys are written only if Items has a column of that name,
                            // so unknown keys are dropped.
                            if (_isitemcolumn(_key)) {
                                _updateitemprop(ba, _newinternid, _key, _value);
                            }
                            break;
                        }
                    }
                }
                _sql1.TransactionSuccessful();
                _sql1.EndTransaction();
            }
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            Common.LogImpl("85767216", BA.ObjectToString(Common.LastException(ba)), 0);
        }
        return "";
    }
}
