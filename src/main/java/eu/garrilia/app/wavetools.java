/*
 * Writes PCM wave files and plays them back. _startwavefile writes a 44-byte header with zero size
 * fields and reopens the file for appending, _addtowave and _addsicencetowave append raw sample
 * bytes through the shared _output stream, and _closewavefile patches the two size fields once the
 * stream is closed. _createmetrumfile builds a click track from two asset sounds. _playstart plays
 * the current target file, and on completion calls "<eventname>_PlaybackComplete" in the caller
 * module if that sub exists. _initialize must run first, and _startcreating must run before any
 * bytes are added; _b_recording and _b_playing keep repeated start or stop calls from acting
 * twice.
 */
package eu.garrilia.app;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class wavetools extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by every instance: the first instance fills it through loadHtSubs, and later
     * instances reuse the cached map.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new anywheresoftware.b4a.BA(_ba, this, htSubs, "eu.garrilia.app.wavetools");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Either branch runs _class_globals, so each call resets every state field to its default.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", eu.garrilia.app.wavetools.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public Object _sendermodule = null;
public String _s_eventname = "";
public anywheresoftware.b4a.objects.MediaPlayerWrapper _mp = null;
public int _i_samplerate = 0;
public boolean _b_mono = false;
public short _i_bitspersample = 0;
public String _s_filedir = "";
public String _s_filename = "";
public anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _output = null;
public boolean _b_recording = false;
public boolean _b_playing = false;
public b4a.example.dateutils _dateutils = null;
public eu.garrilia.app.main _main = null;
public eu.garrilia.app.modg _modg = null;
public eu.garrilia.app.modh _modh = null;
public eu.garrilia.app.frmmessenger _frmmessenger = null;
public eu.garrilia.app.frmkontakt _frmkontakt = null;
public eu.garrilia.app.frmkalender _frmkalender = null;
public eu.garrilia.app.frmmusikschule _frmmusikschule = null;
public eu.garrilia.app.modx _modx = null;
public eu.garrilia.app.starter _starter = null;
public eu.garrilia.app.firebasemessaging _firebasemessaging = null;
public eu.garrilia.app.dateutils_alt _dateutils_alt = null;
public eu.garrilia.app.firebasemessaging_alt _firebasemessaging_alt = null;
public eu.garrilia.app.frmabout _frmabout = null;
public eu.garrilia.app.frmanzeige _frmanzeige = null;
public eu.garrilia.app.frmdb1 _frmdb1 = null;
public eu.garrilia.app.frmdbfrei _frmdbfrei = null;
public eu.garrilia.app.frmdbitem _frmdbitem = null;
public eu.garrilia.app.frmdbitems _frmdbitems = null;
public eu.garrilia.app.frmdbplaner _frmdbplaner = null;
public eu.garrilia.app.frmfirst _frmfirst = null;
public eu.garrilia.app.frmgameblitz _frmgameblitz = null;
public eu.garrilia.app.frmgameduell _frmgameduell = null;
public eu.garrilia.app.frmgamefelder _frmgamefelder = null;
public eu.garrilia.app.frmgamerhtm _frmgamerhtm = null;
public eu.garrilia.app.frmgametasks _frmgametasks = null;
public eu.garrilia.app.frmhelp _frmhelp = null;
public eu.garrilia.app.frmkalender_alt _frmkalender_alt = null;
public eu.garrilia.app.frmmsg _frmmsg = null;
public eu.garrilia.app.frmnoten _frmnoten = null;
public eu.garrilia.app.frmpiano _frmpiano = null;
public eu.garrilia.app.frmpiano2 _frmpiano2 = null;
public eu.garrilia.app.frmpicluster _frmpicluster = null;
public eu.garrilia.app.frmpilieder _frmpilieder = null;
public eu.garrilia.app.frmpinoten _frmpinoten = null;
public eu.garrilia.app.frmpinton _frmpinton = null;
public eu.garrilia.app.frmpioldpiano _frmpioldpiano = null;
public eu.garrilia.app.frmrhtmbasics _frmrhtmbasics = null;
public eu.garrilia.app.frmschueleronline _frmschueleronline = null;
public eu.garrilia.app.frmtextinput _frmtextinput = null;
public eu.garrilia.app.frmthema _frmthema = null;
public eu.garrilia.app.frmthemarhtm _frmthemarhtm = null;
public eu.garrilia.app.frmthemen _frmthemen = null;
public eu.garrilia.app.mdlg _mdlg = null;
public eu.garrilia.app.mdrum _mdrum = null;
public eu.garrilia.app.modpiano _modpiano = null;
public eu.garrilia.app.serverservice _serverservice = null;
public eu.garrilia.app.httputils2service _httputils2service = null;
public eu.garrilia.app.xuiviewsutils _xuiviewsutils = null;
/**
 * A negative length leaves the count negative because -1 % 2 is -1, so the array allocation throws;
 * _addtowave therefore adds no silence when the sound already fills its slot.
 */
public String  _addsicencetowave(int _millisecs) throws Exception{
int _neededsamples = 0;
// number of zero bytes for the silence, kept even so 16-bit samples stay aligned
_neededsamples = (int) (_millisecs*_i_samplerate/(double)1000*2);
// The cast truncates the fraction, which can leave an odd count: 7 ms at 44100 Hz gives 617.4,
// truncated to 617, then raised to 618.
if ((_neededsamples%2)==1) { 
_neededsamples = _neededsamples+1;};
// Stereo frames carry two samples, so the byte count doubles.
if (_b_mono==__c.False) { 
_neededsamples = _neededsamples*2;};
_addsoundtowave(new byte[_neededsamples]);
return "";
}
public String  _addsoundtowave(byte[] _thecontent) throws Exception{
// Writes the whole array to the stream opened by _startcreating; it has no effect on the header
// until _closewavefile runs.
_output.WriteBytes(_thecontent,(int) (0),_thecontent.length);
return "";
}
/**
 * Appends the sound, then pads it with silence to fill _millisecs; a sound longer than the slot is
 * written whole and not trimmed.
 */
public String  _addtowave(byte[] _sound,int _millisecs) throws Exception{
_addsoundtowave(_sound);
if (_millisecs>_getduration(_sound)) { 
_addsicencetowave((int) (_millisecs-_getduration(_sound)));};
return "";
}
public String  _class_globals() throws Exception{
_sendermodule = new Object();
_s_eventname = "";
_mp = new anywheresoftware.b4a.objects.MediaPlayerWrapper();
_i_samplerate = 0;
_b_mono = false;
_i_bitspersample = 0;
_s_filedir = "";
_s_filename = "";
_output = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_b_recording = false;
_b_playing = false;
return "";
}
/**
 * Reopens the finished file for random access; getSize includes the 44 header bytes.
 */
public String  _closewavefile(String _directory,String _filename) throws Exception{
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf = null;
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_raf.Initialize2(_directory,_filename,__c.False,__c.True);
// patch the RIFF chunk size and the data chunk size in the header
_raf.WriteInt((int) (_raf.getSize()-8),(long) (4));
_raf.WriteInt((int) (_raf.getSize()-44),(long) (40));
_raf.Close();
return "";
}
public String  _createmetrumfile(String _directory,String _filename,int _tempo,int _numberofbars) throws Exception{
int _duration = 0;
int _lang = 0;
byte[] _sound1 = null;
byte[] _sound2 = null;
int _takt = 0;
int _z = 0;
// A tempo of zero or less returns before any file is touched, which avoids dividing by zero.
if (_tempo<=0) { 
return "";};
// At tempo 120, one beat is 500 ms and a short click slot is 125 ms.
_duration = (int) (60000/(double)_tempo);
_lang = (int) (_duration/(double)4);
if (__c.File.Exists(_directory,_filename)) { 
__c.File.Delete(_directory,_filename);};
// Replaces the target file, so a later _playstart plays this click track.
_s_filedir = _directory;
_s_filename = _filename;
_startcreating();
// Both assets must have exactly a 44-byte header and the configured format, or the copied bytes
// will not match the output.
_sound1 = _getwavefilebytes(__c.File.getDirAssets(),"t1.wav");
_sound2 = _getwavefilebytes(__c.File.getDirAssets(),"t2.wav");
// the first two bars get four short clicks each, later bars one click per beat
{
final int step17 = 1;
final int limit17 = _numberofbars;
for (_takt = 1 ; (step17 > 0 && _takt <= limit17) || (step17 < 0 && _takt >= limit17); _takt = ((int)(0 + _takt + step17))) {
// Four clicks of _lang each take 4*125 = 500 ms at tempo 120, so every iteration fills one
// _duration as long as each click fits its slot.
if (_takt<=2) { 
_addtowave(_sound1,_lang);
{
final int step21 = 1;
final int limit21 = (int) (4);
// Runs for z = 2, 3 and 4, giving three sound2 clicks after the single sound1.
for (_z = (int) (2) ; (step21 > 0 && _z <= limit21) || (step21 < 0 && _z >= limit21); _z = ((int)(0 + _z + step21))) {
_addtowave(_sound2,_lang);
 }
};
 }else {
_addtowave(_sound1,_duration);
 };
 }
};
// Closes the stream and writes the real sizes into the header.
_stopcreating();
return "";
}
public int  _getduration(byte[] _sound) throws Exception{
int _bytesperunity = 0;
// Bytes per frame; 16-bit mono gives 2.
_bytesperunity = (int) (_i_bitspersample/(double)8);
if (_b_mono==__c.False) { 
_bytesperunity = _bytesperunity*2;};
// Divides frames by the rate with integer truncation: 22050 bytes gives 11025 frames,
// 11025/44100*1000 = 250 ms.
return (int) ((int) (_sound.length/(double)_bytesperunity)/(double)_i_samplerate*1000);
}
public byte[]  _getwavefilebytes(String _directory,String _filename) throws Exception{
byte[] _b1 = null;
byte[] _b2 = null;
int _dif = 0;
_b1 = __c.File.ReadBytes(_directory,_filename);
// skip the 44-byte wave header
_dif = (int) (44);
// A file shorter than 44 bytes gives a negative length, and the allocation throws.
_b2 = new byte[_b1.length-_dif];
new anywheresoftware.b4a.agraham.byteconverter.ByteConverter().ArrayCopy(_b1,_dif,_b2,(int) (0),_b1.length-_dif);
return _b2;
}
/**
 * Sets the defaults used by every other method: 44100 Hz, mono, 16-bit, and tempsound1.wav in the
 * internal cache.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callermodule,String _thevent) throws Exception{
innerInitialize(_ba);
_sendermodule = _callermodule;
_s_eventname = _thevent;
_i_samplerate = (int) (44100);
_b_mono = __c.True;
_i_bitspersample = (short) (16);
_s_filedir = __c.File.getDirInternalCache();
_s_filename = "tempsound1.wav";
return "";
}
/**
 * The "mp" prefix given in _playstart routes the media player's Complete event here.
 */
public String  _mp_complete() throws Exception{
_b_playing = __c.False;
_onplaybackcomplete();
return "";
}
public String  _onplaybackcomplete() throws Exception{
String _subname = "";
// With event name "snd" this looks for "snd_PlaybackComplete"; the SubExists check means the
// caller does not have to define that sub.
_subname = _s_eventname+"_PlaybackComplete";
if (__c.SubExists(ba,_sendermodule,_subname)) { 
__c.CallSubNew(ba,_sendermodule,_subname);};
return "";
}
public String  _playstart() throws Exception{
// A second call during playback is ignored; otherwise the player is initialized again and the
// current target file is loaded.
if (_b_playing==__c.False) { 
_mp.Initialize2(ba,"mp");
_mp.Load(_s_filedir,_s_filename);
_mp.Play();
// The flag is cleared when playback completes or when _playstop runs.
_b_playing = __c.True;
 };
return "";
}
public String  _playstop() throws Exception{
if (_b_playing==__c.True) { 
_mp.Stop();
_b_playing = __c.False;
 };
return "";
}
public String  _startcreating() throws Exception{
// A second call while recording keeps the open stream instead of truncating the file.
if (_b_recording==__c.False) { 
_output = _startwavefile(_s_filedir,_s_filename,_i_samplerate,_b_mono,_i_bitspersample);
_b_recording = __c.True;
 };
return "";
}
public anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper  _startwavefile(String _directory,String _filename,int _samplerate,boolean _mono,int _bitspersample) throws Exception{
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _raf = null;
short _channelcount = 0;
// Deleting the file first means the header is written into a new, empty file.
__c.File.Delete(_directory,_filename);
// write a PCM wave header; the size fields are filled in when the file is closed
_raf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_raf.Initialize2(_directory,_filename,__c.False,__c.True);
_raf.WriteBytes("RIFF".getBytes("ASCII"),(int) (0),(int) (4),_raf.CurrentPosition);
// Skips bytes 4-7 (the RIFF size), which _closewavefile fills in later.
_raf.CurrentPosition = (long) (8);
_raf.WriteBytes("WAVE".getBytes("ASCII"),(int) (0),(int) (4),_raf.CurrentPosition);
_raf.WriteBytes("fmt ".getBytes("ASCII"),(int) (0),(int) (4),_raf.CurrentPosition);
// The fmt chunk is 16 bytes long for plain PCM.
_raf.WriteInt((int) (16),_raf.CurrentPosition);
// audio format 1 = PCM
_raf.WriteShort((short) (1),_raf.CurrentPosition);
_channelcount = (short) (2);
if (_mono) { 
_channelcount = (short) (1);};
_raf.WriteShort(_channelcount,_raf.CurrentPosition);
_raf.WriteInt(_samplerate,_raf.CurrentPosition);
// Byte rate, then block align: at 44100 Hz mono 16-bit these are 88200 and 2.
_raf.WriteInt((int) ((_samplerate*_channelcount*_bitspersample)/(double)8),_raf.CurrentPosition);
_raf.WriteShort((short) ((_channelcount*_bitspersample)/(double)8),_raf.CurrentPosition);
_raf.WriteShort((short) (_bitspersample),_raf.CurrentPosition);
_raf.WriteBytes("data".getBytes("ASCII"),(int) (0),(int) (4),_raf.CurrentPosition);
// Data-size placeholder at offset 40, patched later by _closewavefile.
_raf.WriteInt((int) (0),_raf.CurrentPosition);
_raf.Close();
// Opens the file in append mode, so sample bytes follow the header starting at offset 44.
return __c.File.OpenOutput(_directory,_filename,__c.True);
}
public String  _stopcreating() throws Exception{
if (_b_recording==__c.True) { 
_b_recording = __c.False;
// The stream is closed before patching, so getSize counts every appended byte.
_output.Close();
_closewavefile(_s_filedir,_s_filename);
 };
return "";
}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender, then returns SubNotFound for every name, so no sub is dispatched from here.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
