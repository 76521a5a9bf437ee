package eu.garrilia.app;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

public class modg {
    private static modg mostCurrent = new modg();

    public static Map _map_settings;

    public static SQL _sql1;

    public static int _i_mypubid;

    public static int _i_leknr;

    /**
     * The task being answered. _updatetaskresult changes its status, solvedate, solvetime and
     * versuche.
     */
    public static frmgametasks._musikspieltype _t_mst;

    public static boolean _b_updatetaskresult;

    /**
     * Start of the current attempt in milliseconds from DateTime.getNow. The elapsed time is added
     * to _t_mst.solvetime.
     */
    public static long _i_starttime;

    public static int _msgtype_private;

    public static int _msgstatus_ungesendet;

    public static int _msgstatus_gesendet;

    public static int _msgstatus_ungelesen;


    public modh _modh;

    public frmgameblitz _frmgameblitz;

    public frmgamefelder _frmgamefelder;

    public frmgamerhtm _frmgamerhtm;

    public frmpiano _frmpiano;

    public frmpiano2 _frmpiano2;

    public frmpicluster _frmpicluster;

    public frmpilieder _frmpilieder;

    public frmpinoten _frmpinoten;

    public frmpinton _frmpinton;

    public static class _itemtype {
        public boolean IsInitialized;

        public int userID;

        public String name;

        public int wochentag;

        public int ZEIT;

        public int tarif;

        public int dauer;

        public int gruppe;

        public String zeiten;

        public int zahlung;

        public int zahlungstyp;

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

    /**
     * Status values are compared with the _msgstatus_ fields and typ with _msgtype_private in the
     * MSG queries.
     */
    public static class _msgtype {
        public boolean IsInitialized;

        public int vonID;

        public int anID;

        public short typ;

        public short status;

        public long ZEIT;

        public String msg;

        public void Initialize() {
            IsInitialized = true;
            vonID = 0;
            anID = 0;
            typ = 0;
            status = 0;
            ZEIT = 0L;
            msg = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * An empty input writes nothing and sends nothing. Otherwise the school is stored locally
     * before the control message goes out. Always returns "".
     */
    public static String _steuerungsnachrichtmembername(BA ba, int _userid, String _msg) throws Exception {
        String membermsg = _msg + " (ID: " + _getidformated(ba, _userid) + ") hat für künftige Organisationserleichterungen Deine ID eingetragen. Um die Mitgliedschaft zu bestätigen, gib bitte den Namen an, den die Musikschule hinter Deiner ID sehen darf.\n\nOhne Namensangabe oder durch 'Abbruch' widerrufst Du die Mitgliedschaft.";
        String myname = _getsetting(ba, "MyName");
        String inputresult = modh._getsimpleinputtext(ba, "Mitgliedschaft bestätigen", membermsg, myname);
        if (!inputresult.equals("")) {
            _insertschule(ba, _userid, _msg);
            _setsetting(ba, "musikschule", _msg);
            _sendsteuerungsnachricht(ba, _userid, new String[]{"Mitgliedername", BA.NumberToString(_userid), BA.NumberToString(_i_mypubid), inputresult.replace("|", "")});
        }
        return "";
    }

    /**
     * Every row matching the three keys gets the same result. If no row matches, nothing is
     * written.
     */
    public static String _taskupdate(BA ba, int _gametyp, int _datentyp, int _nr, int _status, long _solvedate, int _solvetime, int _versuche) throws Exception {
        _sql1.ExecNonQuery("UPDATE GameTask SET [Status] = " + BA.NumberToString(_status) + ", [SolveDate] = " + BA.NumberToString(_solvedate) + ", [SolveTime] = " + BA.NumberToString(_solvetime) + ", Versuche = " + BA.NumberToString(_versuche) + " WHERE [GameTyp] = " + BA.NumberToString(_gametyp) + " AND [Datentyp] = " + BA.NumberToString(_datentyp) + " AND [Nr] = " + BA.NumberToString(_nr));
        return "";
    }

    /**
     * The column name goes into the statement text and only the value is bound. _feld must name an
     * existing column of Items.
     */
    public static String _updateitemint(BA ba, int _itemid, String _feld, int _value) throws Exception {
        _sql1.ExecNonQuery2("UPDATE Items SET [" + _feld + "] = ? WHERE [ID]=" + BA.NumberToString(_itemid), Common.ArrayToList(new int[]{_value}));
        return "";
    }

    public static String _updateitemprop(BA ba, int _itemid, String _feld, String _value) throws Exception {
        _sql1.ExecNonQuery2("UPDATE Items SET [" + _feld + "] = ? WHERE [ID]=" + BA.NumberToString(_itemid), Common.ArrayToList(new Object[]{_value}));
        return "";
    }

    /**
     * Always returns 1. When wochentag or zeit is 0, nothing is written. Otherwise Datum3 is set
     * to the current date from modx.
     */
    public static int _updateitempropspeedule(BA ba, int _itemid, int _speeduleid, String _speedulename, int _tdauer, int _wochentag, int _zeit) throws Exception {
        int toffen = (int) modx._getaktdatum(ba);
        if (_wochentag == 0 || _zeit == 0) {return 1;
        } else {_sql1.ExecNonQuery2("UPDATE Items SET [SpeeduleID]=?, [Name] = ?, [Wochentag] = ?, [Zeit] = ?, [Dauer] = ?, [Datum3] = ? WHERE [ID]=" + BA.NumberToString(_itemid), Common.ArrayToList(new Object[]{_speeduleid, _speedulename, _wochentag, _zeit, _tdauer, toffen}));}
        return 1;
    }

    /**
     * Both the table name and the column name go into the statement text. Only the value is bound.
     */
    public static String _updateprop(BA ba, String _tablename, int _itemid, String _feld, String _value) throws Exception {
        _sql1.ExecNonQuery2("UPDATE " + _tablename + " SET [" + _feld + "] = ? WHERE [ID]=" + BA.NumberToString(_itemid), Common.ArrayToList(new Object[]{_value}));return "";
    }

    public static String _updatepubid(BA ba, int _userid, int _pubmyid) throws Exception {
        _sqlexecute2(ba, "UPDATE Items SET [ID2] = ? WHERE [ID] = " + BA.NumberToString(_userid), new Object[]{_pubmyid});return "";
    }

    /**
     * If no tariff row has this ID, the item gets this tariff ID with Dauer, Gruppe, Zahlung and
     * Zahlungstyp all 0. The Tarife update then matches no row.
     */
    public static String _updatetarif(BA ba, int _userid, int _id_tarif) throws Exception {
        SQL.CursorWrapper neztarif = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), _sql1.ExecQuery("SELECT * FROM Tarife WHERE ID = " + BA.NumberToString(_id_tarif)));
        int tdauer = 0;
        int tgruppe = 0;
        int tzahlung = 0;
        int tzahlungstyp = 0;
        if (neztarif.getRowCount() > 0) {neztarif.setPosition(0);
            tdauer = neztarif.GetInt("Dauer");tgruppe = neztarif.GetInt("Gruppe");tzahlung = neztarif.GetInt("Zahlung");tzahlungstyp = neztarif.GetInt("Zahlungstyp");}
        // Closed before the updates, after the values have been read into locals.
        neztarif.Close();
        _sql1.ExecNonQuery2("UPDATE Items SET [Tarif] = ?, [Dauer] = ?, [Gruppe] = ?, [Zahlung] = ?, [Zahlungstyp] = ? WHERE [ID]=" + BA.NumberToString(_userid), Common.ArrayToList(new Object[]{_id_tarif, tdauer, tgruppe, tzahlung, tzahlungstyp}));
        _sql1.ExecNonQuery2("UPDATE Tarife SET [Dauer] = ?, [Gruppe] = ?, [Zahlung] = ?, [Zahlungstyp] = ? WHERE [ID]=" + BA.NumberToString(_id_tarif), Common.ArrayToList(new Object[]{tdauer, tgruppe, tzahlung, tzahlungstyp}));
        return "";
    }

    /**
     * Counts only the first correct answer and the wrong answers before it. Status 0 means not yet
     * solved. The first right answer stamps solvedate and sets status 1. Once status is 1, neither
     * kind of answer changes solvetime or versuche again.
     */
    public static String _updatetaskresult(BA ba, boolean _isright) throws Exception {
        boolean newallesrichtig = _t_mst.status == 0;
        boolean doupdate = false;
        if (_isright == true) {
            if (newallesrichtig == true) {
                _t_mst.solvedate = DateTime.getNow();
                _t_mst.status = 1;
                doupdate = true;
            }
        } else if (newallesrichtig == true) {
            doupdate = true;
        }
        if (!doupdate) {return "";}
        // Set only when an answer was counted. The flag is never cleared here.
        _b_updatetaskresult = true;
        // solving time is capped at one hour
        long solvetime = (long) (_t_mst.solvetime) + (DateTime.getNow() - _i_starttime);
        _t_mst.solvetime = (int) (solvetime > 60 * 60 * 1000 ? 60 * 60 * 1000 : solvetime);
        _t_mst.versuche = _t_mst.versuche + 1;
        return "";
    }

    public static int _ungelesenebriefe(BA ba) throws Exception {
        return _getdbint(ba, "SELECT COUNT(*) FROM MSG WHERE [Status] = " + BA.NumberToString(_msgstatus_ungelesen));
    }

    /**
     * Only types below _msgtype_private count, so private messages and higher types are never
     * reported as unsent.
     */
    public static int _unversendetebriefe(BA ba) throws Exception {
        return _getdbint(ba, "SELECT COUNT(*) FROM MSG WHERE  [Typ] < " + BA.NumberToString(_msgtype_private) + " AND [Status] = " + BA.NumberToString(_msgstatus_ungesendet));
    }

    /**
     * Marks as sent only rows still unsent that match both recipient and value. Rows already sent
     * are left alone and keep their Datum.
     */
    public static String _updateunsentmessage(BA ba, int _tid, String _tvalue, long _tdatum) throws Exception {
        if (_tid == 123456) {Common.LogImpl("89699330", _tvalue, 0);}
        String[] bindArgs = new String[]{BA.NumberToString(_tid), BA.NumberToString(_msgstatus_ungesendet), _tvalue};
        _sql1.ExecNonQuery2("UPDATE Msg SET Status = " + BA.NumberToString(_msgstatus_gesendet) + ", Datum = " + BA.NumberToString(_tdatum) + " WHERE ToID = ? AND Status = ? AND Value = ?", Common.ArrayToList(bindArgs));
        return "";
    }

    public static String _verarbeitejsonallgemein(BA ba, String _reporttyp, String _textdata) throws Exception {
        JSONParser JSON = new JSONParser();
        JSON.Initialize(_textdata);
        Map root = new Map();
        root = JSON.NextObject();
        BA.IterableList tablenames = root.Keys();
        int size = tablenames.getSize();
        for (int i = 0; i < size; i++) {
            String tablename = BA.ObjectToString(tablenames.Get(i));
            String jsonInhalt = BA.ObjectToString(root.Get(tablename));
            switch (BA.switchObjectToInt(tablename, "Name")) {
                case 0:
                    break;
            }
        }

        return "";
    }

    /**
     * Versions below 24 get the reset check first. If _datenreset returns true, this returns early
     * and Version is not rewritten.
     */
    public static String _versionskontrolle(BA ba) throws Exception {
        int vmax = B4AApplication.getVersionCode();
        int vakt = _getsettingint(ba, "Version");

        if (vakt < 24) {if (_datenreset(ba, vakt, vmax) == true) {return "";}}

        // A stored version of 0 skips every migration step but still gets Version written below.
        // The steps are cumulative, so a stored 15 runs the steps for 16, 17, 20 and 24 in that
        // order.
        if (vmax > vakt && vakt > 0) {
            if (vakt < 16) {_sql1.ExecNonQuery("CREATE TABLE GameTask(GameTyp INTEGER, DatenTyp INTEGER, Nr INTEGER, Status INTEGER, Value TEXT, SolveDate INTEGER, SolveTime INTEGER, Versuche INTEGER)");
                _filetransferfromassets(ba, "Musikschullogo.png", false);}
            if (vakt < 17) {_sql1.ExecNonQuery("ALTER TABLE GameTask ADD COLUMN SolveDate INTEGER");
                _sql1.ExecNonQuery("ALTER TABLE GameTask ADD COLUMN SolveTime INTEGER");_sql1.ExecNonQuery("ALTER TABLE GameTask ADD COLUMN Versuche INTEGER");}
            if (vakt < 20) {_insertgamestodb(ba);}
            // The Settings table is created before the loop so the copied keys have a table to go
            // into.
            if (vakt < 24) {_sql1.ExecNonQuery("CREATE TABLE Settings(Key Text, Value TEXT, ChangeTime INTEGER)");

                // copy the settings held in memory into the new table
                int ivar = 0;
                int consvar;
                int limitvar;
                consvar = 1;
                // With an empty map the limit is -1, so the condition fails and nothing is copied.
                // Otherwise indexes 0 to size-1 are copied, both ends included.
                limitvar = (int) (_map_settings.getSize() - 1);
                if (consvar > 0 && (ivar <= limitvar) || consvar < 0 && (ivar >= limitvar)) {
                    while (true) {_setsetting(ba, BA.ObjectToString(_map_settings.GetKeyAt(ivar)), BA.ObjectToString(_map_settings.GetValueAt(ivar)));
                        if (ivar == limitvar) {break;}
                        ivar = (int) (ivar + consvar);}
                }}
        }

        // Only raised, never lowered. An installed build older than the stored one leaves Version
        // as it is.
        if (vmax > vakt) {_setsetting(ba, "Version", BA.NumberToString(vmax));}
        return "";
    }

    public static String _finishsettings(BA ba) throws Exception {
        return "";
    }

    /**
     * Ids 1 to 6 have titles. Any other id gets "Game".
     */
    public static String _getgametitle(BA ba, int _gameid) throws Exception {
        String _title = "";
        switch (_gameid) {
            case 1:
                _title = "Solfege";
                break;
            case 2:
                _title = "Rhythmus";
                break;
            case 3:
                _title = "Rhythmus Pattern";
                break;
            case 4:
                _title = "Musiktheorie";
                break;
            case 5:
                _title = "Intonation";
                break;
            case 6:
                _title = "Tonfelder";
                break;
            default:
                _title = "Game";
                break;
        }
        return _title;
    }

    public static String _startsettings(BA ba) throws Exception {
        return "";
    }

    /**
     * Starts the activity named by the prefix of _code. Each branch sets that activity's static
     * fields before StartActivity so they are already set when it starts.
     */
    public static class ResumableSub_StartLektion extends BA.ResumableSub {
        public ResumableSub_StartLektion(modg parent, BA _ba, String _code, int _leknr, boolean _erweitert, boolean _warte) {
            this.parent = parent;
            this._ba = _ba;
            this._code = _code;
            this._leknr = _leknr;
            this._erweitert = _erweitert;
            this._warte = _warte;
        }

        modg parent;
        BA _ba;

        String _code;
        int _leknr;
        boolean _erweitert;
        boolean _warte;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (state != -1) {
                switch (state) {
                    case 0:
                        state = 1;
                        modh._debugmeldung(_ba, "falscher Aufruf von 'StartLektion'");
                        break;
                    case 1:
                        state = 6;
                        // With _warte set, waits 500 ms before the lesson number and activity are
                        // set.
                        if (_warte == true) {
                            state = 3;
                        }
                        break;
                    case 3:
                        state = 6;
                        Common.Sleep(_ba, this, 500);
                        state = 27;
                        return;
                    case 27:
                        state = 6;
                        break;
                    case 6:
                        state = 7;
                        // Set before the prefix check, so an unknown prefix still changes _i_leknr
                        // but starts nothing.
                        _i_leknr = _leknr;
                        break;
                    case 7:
                        // the code prefix selects the activity to start
                        state = 26;
                        if (_code.startsWith("cadP_")) {
                            state = 9;
                        } else if (_code.startsWith("cadN_")) {
                            state = 11;
                        } else if (_code.startsWith("cadO_")) {
                            state = 13;
                        } else if (_code.startsWith("cadR_")) {
                            state = 15;
                        } else if (_code.startsWith("cadB_")) {
                            state = 17;
                        } else if (_code.startsWith("cadL_")) {
                            state = 19;
                        } else if (_code.startsWith("cadM_")) {
                            state = 21;
                        } else if (_code.startsWith("cadI_")) {
                            state = 23;
                        } else if (_code.startsWith("cadF_")) {
                            state = 25;
                        }
                        break;
                    case 9:
                        state = 26;

                        // Each prefix is 5 characters, so substring(5) leaves only the play code.
                        // For example, "cadP_abc" becomes "abc".
                        frmpiano._s_playcode = _code.substring(5);
                        // Falls back to _ba when it has no processBA.
                        Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA, frmpiano.getObject());
                        break;
                    case 11:
                        state = 26;

                        // Unlike the other branches, this one gets the whole code, prefix
                        // included.
                        frmpiano2._s_playcode = _code;
                        Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA, frmpiano2.getObject());
                        break;
                    case 13:
                        state = 26;

                        frmpinoten._s_playcode = _code.substring(5);
                        frmpinoten._b_playzusammen = _erweitert;
                        Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA, frmpinoten.getObject());
                        break;
                    case 15:
                        state = 26;

                        // Drops 6 characters, one more than the 5-character prefix.
                        frmgamerhtm._s_rhythmus = _code.substring(6);
                        Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA, frmgamerhtm.getObject());
                        break;
                    case 17:
                        state = 26;

                        frmgameblitz._s_playcode = _code.substring(5);
                        Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA, frmgameblitz.getObject());
                        break;
                    case 19:
                        state = 26;

                        frmpilieder._s_playcode = _code.substring(5);
                        Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA, frmpilieder.getObject());
                        break;
                    case 21:
                        state = 26;

                        frmpicluster._s_playcode = _code.substring(5);
                        Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA, frmpicluster.getObject());
                        break;
                    case 23:
                        state = 26;

                        frmpinton._s_verstimmungscode = _code.substring(5);
                        Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA, frmpinton.getObject());
                        break;
                    case 25:
                        state = 26;

                        frmgamefelder._s_playcode = _code.substring(5);
                        Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA, frmgamefelder.getObject());
                        break;
                    case 26:
                        state = -1;
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
