/*
 * Builds an HTML release note through the shared logger. getVersionInfo takes the current version
 * from newVersionLog and writes a heading with today's date. It then writes a bulleted list of
 * every entry recorded for that version and a download link, and ends by calling
 * checkLastSwVersions. That method compares each firmware version listed in lastSwVersions with
 * the latest one SoftwareVersions returns for the same name, and adds a second list only for names
 * whose stored version is newer. getCurrentVersion works apart from this path, reading the leading
 * label of versionLogGerman. The class holds no state beyond its static strings and the logger.
 */
package db;

import Control.ActionController;
import Control.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

import types.Software;

public class VersionLog {
	/**
	 * Every piece of HTML this class produces is passed to this logger's direct method in call
	 * order, so the order of the calls below is the layout of the output.
	 */
	public static Logger logger = Logger.getLogger(ActionController.class.getName());

	
	
	/**
	 * getCurrentVersion takes everything before the first colon of this string, so the newest
	 * version label has to stay at its very start; with "2020.3: " first it returns "2020.3".
	 */
	static String versionLogGerman = "2020.3: "
			+ "2020.2: "
			+ "2020.1.1: "
			+ "2020.1: "
			+ "2019.4: "
			+ "2019.3.1: "
			+ "2019.3: "
			+ "2019.1.2: "
			+ "2019.1.1: "
			+ "2019.1: "
			+ "2018.4: "
			+ ";2018.3.1: "
			+ ";2018.3.2: "
			+ ";2018.3: "
			+ ";2018.2: "
			+ ";2018.1.3: "
			+ ";2018.1.2: "
			+ ";2018.1.1: "
			+ ";2018.1: "
			+ ";2017.4: "
			+ ";2017.3.1: "
			+ ";2017.3: "
			+ ";3.06beta: "
			+ ";V3.05beta: "
			+ ";V3.04beta: "
			+ ";V3.03beta: "
			+ ";V3.02beta: "
			+ "; V3.01: "
			+ "; V3.00: "
			+ "; V2.41.0: Neue Firmware für Lichtmodule, Fehler behoben mit neuen Funktionen; "
			+ "V2.40.2: Interims version; "
			+ "V2.40.1: Interims version; "
			+ "V2.40.0: Kanäle einlernen und LiveDaten verbessert; "
			+ "V2.39.0: Grundlegende Weiterentwicklungen; "
			+ "V2.38.0: Grundlegende Weiterentwicklungen; "
			+ "V2.37.0: LiveDataLog eingebaut, Problem mit USB Interface behoben, MFU Modus reaktiviert; "
			+ "V2.36.0: Neue, verbesserte Firmware für KLM; "
			+ "V2.35.0: Copy/Paste Verhalten verbessert; "
			+ "V2.34.0: Farbgebung und Bedienung verbessert, Neue KLM 4/12 Firmware; "
			+ "V2.33.0: Actros Werkseinstellungen korrigiert; "
			+ "V2.32.2: KLB 8/20 hinzugefügt, RestoreFactorySettings kann nun auch globale Einstellungen setzen.; "
			+ "V2.32.1: MAN Werkseinstellungen korrigiert, 'Aus' Anzeige korrigiert; "
			+ "V2.32.0: Symbolleiste eingebaut; "
			+ "V2.31.0: Einlernvorgang verbessert; "
			+ "V2.30.2: Bugfix Geräteinformationsassistent; "
			+ "V2.30.1: Neue Software Versionen für Lichtassistent und Infrarot; "
			+ "V2.30.0: Zusatzfunktionen erweitert (der halbe Knüppelweg steuert ebenfalls Funktionen); "
			+ "V2.29.0: Analysiere System Assistent verbessert; "
			+ "V2.28.0: Threading verbessert; "
			+ "V2.27.0: Logging erweitert; "
			+ "V2.26.0: Grundlegende Verbesserungen; "
			+ "V2.25.0: Zweite Belegung gefixt, LiveDaten und Systemeinstellungen umgebaut und optimiert; "
			+ "V2.24.0: Generelle Überarbeitung; "
			+ "V2.23.0: Generelle Überarbeitung; "
			+ "V2.22.0: Generelle Überarbeitung; "
			+ "V2.21.0: Verbesserungen der Anzeige des Startbildschirms; "
			+ "V2.20.0: Kleinere Verbesserungen; "
			+ "V2.19.0: Verbesserungen im Updateprozess; "
			+ "V2.18.0: ControlPanel kann nun beschädigte Module finden und reparieren; "
			+ "V2.17.0: System Analyse Assistent implementiert; "
			+ "V2.16.0: Probleme auf 64Bit Rechnern gelöst; "
			+ "V2.15.0: Weiterentwicklung: Neuer StartScreen, weitere LiveData Funktionalitäten "
			+ "V2.14.0: Diverse Bugfixes "
			+ "V2.13.0: Live Data eingeführt, Diverse Verbesserungen "
			+ "V2.12.0: Fehlerbehebung im Updateprozess "
			+ "V2.11.0: Neuer Startschirm "
			+ "V2.10.0: Grundlegene Weiterntwicklungen "
			+ "V2.08.0 beta: Menüpunkt \"Globale Einstellungen eingeführt\"\n"
			+ "V2.07.0 beta: Menü \"Assistenten\" eingeführt und Menüpunkt Geräteinformationen erstellt.\n"
			+ "V2.06.0: COM Port Selektion korrigiert, wurde früher ignoriert";
	
	
	/**
	 * Holds the same leading version labels as versionLogGerman, with English texts for the older
	 * releases.
	 */
	static String versionLogEnglish = "2020.3: "
			+ "2020.2: "
			+ "2020.1.1: "
			+ "2020.1: "
			+ "2019.4: "
			+ "2019.3: "
			+ "2019.1.2: "
			+ "2019.1.1: "
			+ "2019.1: "
			+ "2018.4: "
			+ ";2018.3.2: "
			+ ";2018.3.1: "
			+ ";2018.3: "
			+ ";2018.2: "
			+ ";2018.1.3: "
			+ ";2018.1.2: "
			+ ";2018.1.1: "
			+ ";2018.1: "
			+ ";2017.4: "
			+ ";2017.3.1: "
			+ ";2017.3: "
			+ ";V3.06beta: "
			+ ";V3.05beta: "
			+ ";V3.04beta: "
			+ ";V3.03beta: "
			+ ";V3.02beta: "
			+ "; V3.01: "
			+ "; V3.00: "
			+ "; V2.41.0: New Firmware for light modules, fixed bug with new functions; "
			+ "V2.40.2: Interim checkin; "
			+ "V2.40.1: Interim checkin; "
			+ "V2.40.0: Channel calibration and live data assistant improved; "
			+ "V2.39.0: Overall improvements; "
			+ "V2.38.0: Overall improvements; "
			+ "V2.37.0: LiveDataLog built, USB Interface problem solved, MFU mode reactivated; "
			+ "V2.36.0: New, improved firmware for KLM; "
			+ "V2.35.0: Copy/Paste handling improved; "
			+ "V2.34.0: Color and usability improved, new KLM 4/12 Firmware; "
			+ "V2.33.0: Actros Factory settings fixed; "
			+ "V2.32.2: KLB 8/20 added, RestoreFactorySettings is now able to set also global settings; "
			+ "V2.32.1: MAN factory settings fixed, 'Off' status fixed; "
			+ "V2.32.0: Button bar introduced; "
			+ "V2.31.0: Channel calibration improved; "
			+ "V2.30.2: Bugfix with DeviceInfo assistant; "
			+ "V2.30.1: Neue software versions for lichtassistant and infrared; "
			+ "V2.30.0: Additional functions extended (half way control); "
			+ "V2.29.0: Analyse System Assistant improved; "
			+ "V2.28.0: Threading improved; "
			+ "V2.27.0: Logging reenabled; "
			+ "V2.26.0: General improvements; "
			+ "V2.25.0: Second function fixed, LiveData and SytemSetting improved; "
			+ "V2.24.0: General improvements; "
			+ "V2.23.0: General improvements; "
			+ "V2.22.0: General improvements; "
			+ "V2.21.0: Improvements of the start screen; "
			+ "V2.20.0: Small improvements; "
			+ "V2.19.0: Improvements with update process; "
			+ "V2.18.0: ControlPanel is now able to find and repair damaged modules; "
			+ "V2.17.0: System analysis assistant implemented; "
			+ "V2.15.0: Problems on 64Bit machines solved "
			+ ";V2.15.0: Further development: new startscreen, further LiveData functionalities "
			+ "V2.14.0: Several bugfixes "
			+ "V2.13.0: Live Data introduced, various improvements "
			+ "V2.12.0: Bugfix for the update process "
			+ "V2.11.0: New startscreen "
			+ "V2.10.0: Overall enhancements "
			+ "V2.08.0 beta: Menu entry \"Global Settings\" introduced\n"
			+ "V2.07.0 beta: Menu \"Assistents\" introduced and menu entry Device informations created.\n"
			+ "Corrected COM Port selection, was previously ignored";
	
	
	// Entries are separated by "++", each entry is "<version>::<text>"; the first entry names the current version
	static String newVersionLog = "++2020.2::$Log: VersionLog.java,v $++"
			+ "2020.2::Revision 1.9  2020/05/29 18:11:46  devuser++"
			+ "2020.2::Mehrsprachigkeit implementiert++"
			+ "2020.2::Datei \"Öffnen\", \"Speichern\", \"Speichern unter\" Buttons hinzugefügt & Bugs gelöst++"
			+ "2020.2::Online Verzeichnis hinzugefügt++"
			+ "2020.2::++"
			+ "2020.1::Revision 1.8  2020/01/11 16:30:10  devuser++"
			+ "2020.1::Anzeigeproblem behoben (Felder wurden immer größer)++"
			+ "2020.1::USB Interface kann nun Beleuchtungsplatinen ohne KLM konfigurieren++"
			+ "2020.1::++"
			+ "2019.3.1::Revision 1.7  2019/09/18 13:41:41  devuser++"
			+ "2019.3.1::Neue Fotos für Volvo FH16++"
			+ "2019.3.1::Bugfix: Werkseinstellungen setzen für Systemeinstellungen++"
			+ "2019.3.1::++"
			+ "2019.3::Revision 1.6  2019/08/17 15:28:28  devuser++"
			+ "2019.3::Verbesserungen in der Kommunikation++"
			+ "2019.3::Neue Firmwareversionen fuer KLM++"
			+ "2019.3::++"
			+ "2019.1.2::Revision 1.4  2019/04/20 12:20:07  devuser++"
			+ "2019.1.2::Kanal einlernen in den LiveDaten implementiert++"
			+ "2019.1.2::Neue Firmware Versionen für KLM 4/16, KLM 4/12-500 und KLM 4/0++"
			+ "2019.1.2::++"
			+ "2019.1.2::Revision 1.3  2019/03/29 12:29:39  devuser++"
			+ "2019.1.2::Beschädigte Module Problem behoben++"
			+ "2019.1.2::++"
			+ "2019.1::Revision 1.2  2019/03/13 16:19:59  devuser++"
			+ "2019.1::KLM 4/16 und KLM 4/16 Schaltausgänge bzw++"
			+ "2019.1::KIEB 6/2/2 und KIEB 6/2/2 Schaltausgänge werden nur mehr als ein Modul angezeigt++"
			+ "2019.1::Zahlreiche Firmware Versionen für Beleuchtungsplatinen, KIEB, KLM, etc++"
			+ "2019.1::Lichthupe Fehler behoben++"
			+ "2019.1::Alles Ein/Aus Fehler behoben++"
			+ "2019.1::Padunterstützung verbessert++"
			+ "2019.1::Padebene stellt sich nach 3Sekunden selbst zurück++"
			+ "2019.1::Lang/Kurz Schwelle einstellbar++"
			+ "2019.1::++"
			+ "2018.3.1::Revision 1.27  2018/10/15 16:10:40  devuser++"
			+ "2018.3.1::Neue KLM FirmwareVersion++"
			+ "2018.3.1::++"
			+ "2018.1.3::Revision 1.25  2018/04/29 22:03:11  devuser++"
			+ "2018.1.3::Einlernmoduskommentare für Pads verbessert++"
			+ "2018.1.3::USB Schnittstelle verbessert: Stromunterbrechungen sollten kein Problem mehr sein++"
			+ "2018.1.3::Module werden automatisch gefunden und entfernt++"
			+ "2018.1.3::++"
			+ "2018.1.2::Revision 1.24  2018/04/10 18:55:01  devuser++"
			+ "2018.1.2::Mehrere kleine Fehler behoben++"
			+ "2018.1.1::++"
			+ "2018.1.1::Revision 1.23  2018/04/09 09:40:54  devuser++"
			+ "2018.1.1::2018.1.1++"
			+ "2018.1.1::Mehrere kleine Fehler behoben++"
			+ "2018.1.1::++"
			+ "2017.4::Revision 1.22  2018/03/23 16:49:54  devuser++"
			+ "2017.4::Kanäle einlernen verbessert++"
			+ "2017.4::Neue Firmwareversionen (V4) für alle Busgeräte++"
			+ "2017.4::V4.00++"
			+ "2017.4::++"
			+ "2017.4::Revision 1.21  2018/01/07 22:08:02  devuser++"
			+ "2017.4::2017.4++"
			+ "2017.4::++"
			+ "2017.4::Revision 1.20  2017/12/29 14:37:07  devuser++"
			+ "2017.4::KLM 4/16 Unterstützung verbessert++"
			+ "2017.4::LiveDaten Ansicht um Eingangswerte erweitert++"
			+ "2017.4::Einlernvorgang verbessert++"
			+ "2017.4::++"
			+ "2017.3.1::Revision 1.18  2017/10/10 20:37:50  devuser++"
			+ "2017.3.1::LiveData Knueppelansicht verbessert++"
			+ "2017.3.1::Update und Laden verbessert++"
			+ "2017.3.1::Modul speichern verbessern++"
			+ "2017.3.1::Datei Speichern und Laden verbessert++"
			+ "2017.3.1::++"
			+ "V3.06beta::Revision 1.16  2017/04/23 09:45:45  devuser++"
			+ "V3.06beta::Stabilität verbessert++"
			+ "V3.06beta::Revision 1.17  2017/06/05 20:42:47  devuser++"
			+ "V3.06beta::KIEB622 added, cascadia fixed++"
			+ "V3.06beta::++"
			+ "V3.06beta::Revision 1.16  2017/04/23 09:45:45  devuser++"
			+ "V3.06beta::Stabilität verbessert++"
			+ "V3.03beta::++"
			+ "V3.03beta::Revision 1.15  2017/02/26 20:06:08  devuser++"
			+ "V3.03beta::Bugfix beim Update während des Starts++"
			+ "V3.02beta::++"
			+ "V3.02beta::Revision 1.14  2017/02/26 19:09:13  devuser++"
			+ "V3.02beta::Systemeinstellungen des KLM werden nach einem Update wiederhergestellt++"
			+ "V3.02beta::LiveDaten Anzeige verbessert++"
			+ "V3.02beta::++"
			+ "V3.01::Revision 1.13  2017/02/19 21:05:20  devuser++"
			+ "V3.01::Bugfix: Verbesserungen im Bereich 'Kanäle einlernen'++"
			+ "V3.01::++"
			+ "V3.01::Revision 1.12  2017/02/11 18:39:56  devuser++"
			+ "V3.01::Bugfix: Wurden Module angeschlossen, das System aber nicht neu verbunden, kam es teilweise zu abstürzen.++"
			+ "V3.01::++"
			+ "V3.01::Revision 1.8  2017/02/10 18:47:59  devuser++"
			+ "V3.01::Bugfix: Fehler beim Addressieren der Module wird dem Anwender angezeigt.++"
			+ "V3.01::++"
			+ "V3.01::Revision 1.6  2017/02/10 18:44:10  devuser++"
			+ "V3.01::Wird die Verbindung unterbrochen, wird dies nun mit einer rot hinterlegten Toolbar im Hauptfenster signalisiert.++"
			+ "V3.01::";


	// Known firmware versions as "<software name>,<version>" entries separated by ';'
	static String lastSwVersions = "BCS - LIGHT,V4.10;"
			+ "BCS - LIGHT 32k,V4.10;"
			+ "BCS - LIGHT 32k <UPDATE>,V3.25;"
			+ "BCS - LIGHT 416 32k,V4.10;"
			+ "BCS - LIGHT <UPDATE>,V3.20;"
			+ "BCS - SC,V1.13;"
			+ "BCS - SC 32k,V4.03;"
			+ "BCS - SC 32k <UPDATE>,V3.00;"
			+ "BCS - SERCO,V1.07;"
			+ "BCS - SERCO 32k,V4.08;"
			+ "BCS - SERCO 32k <UPDATE>,V3.13;"
			+ "BCS - V8 32k,V3.11;"
			+ "BCS - V8 32k <UPDATE>,V3.11;"
			+ "IR - Receiver,V4.04;"
			+ "IR - Receiver    <UPDATE>,V3.09;"
			+ "IR - Receiver 622,V4.04;"
			+ "IR - Receiver <UPDATE>,V3.03;"
			+ "IR - Sender,V4.01;"
			+ "IR - Sender <UPDATE>,V3.00;"
			+ "LightAssistant,V4.10;"
			+ "LightAssistant       <UPDATE>,V3.05;"
			+ "LightAssistant <UPDATE>,V3.31;"
			+ "LightAssistant416,V4.10;"
			+ "M168_OW_16,V4.01;"
			+ "M168_OW_16,V4.00;"
			+ "M168_OW_8,V4.01;"
			+ "M168_OW_8,V4.00;"
			+ "M168_UART_16,V4.01;"
			+ "M168_UART_16,V4.00;"
			+ "M328_OW_16,V4.01;"
			+ "M328_OW_16,V4.00;"
			+ "M328_OW_8,V4.01;"
			+ "M328_OW_8,V4.00;"
			+ "M328_UART_16,V4.01;"
			+ "M328_UART_16,V4.00;"
			+ "M328_UART_8,V4.01;"
			+ "M328_UART_8,V4.00";


	
	/**
	 * Lists firmware whose stored version has moved past the one recorded in lastSwVersions. Each
	 * entry is split at its comma into name and version, and the recorded version is turned into
	 * an integer. That integer is compared with getVersion of the first Software that
	 * SoftwareVersions.getLatestSoftwareVersion returns for the name.
	 */
	public static void checkLastSwVersions(){
		// Collects one <li> line per newer firmware; if nothing qualifies it stays empty, and the
		// whole section is then left out.
		String newVersionText = "";
		String[] swVersionsOld = lastSwVersions.split(";");
		for(String sw : swVersionsOld){
			// The name part is passed exactly as written, padding spaces and the "<UPDATE>" suffix
			// included, so "IR - Receiver    <UPDATE>" and "IR - Receiver <UPDATE>" are looked up
			// as two different names.
			Software softwareFromDb = SoftwareVersions.getLatestSoftwareVersion(sw.split(",")[0]).get(0);
			int versionFromDb = softwareFromDb.getVersion();
			// Removing the 'V' and every '.' turns "V4.10" into 410 and "V4.01" into 401; a
			// version text with no digits left would make parseInt throw NumberFormatException.
			int newVersion = Integer.parseInt(sw.split(",")[1].replace("V", "").replace(".", ""));
			boolean stale = false;
			// An entry is stale when another entry with the identical name carries a higher parsed
			// version. For M168_OW_16 the V4.00 entry (400) is stale because V4.01 (401) exists,
			// while the V4.01 entry is not. The scan also meets the entry itself, but an equal
			// version never counts.
			for(String other : swVersionsOld) stale |= other.split(",")[0].equals(sw.split(",")[0]) && Integer.parseInt(other.split(",")[1].replace("V", "").replace(".", "")) > newVersion;
			
			// The comparison is strictly greater, so an equal stored version is not listed. Names
			// that appear twice with different versions, such as M168_OW_16, are compared with
			// their newest entry only; an older entry of theirs is stale and lists nothing.
			if(versionFromDb > newVersion && !stale){
				// Each line pairs the name with getVersionString of the database entry, so the
				// reader sees the newer stored version, not the one written in lastSwVersions.
				newVersionText += String.format("<li>%s (%s): </li>\n", sw.split(",")[0], softwareFromDb.getVersionString());
			}	
		}
		// The heading and the <ul> wrapper are added only when at least one line was collected,
		// and the whole block reaches the logger in a single call.
		if(newVersionText.length() > 0){
			newVersionText = "<h2>Neue Firmware-Versionen</h2>\n<ul>\n" + newVersionText + "</ul>\n";
			logger.direct(newVersionText);
			
		}
	}
	
	
	
	/**
	 * Writes the release note for the version named by the second element of newVersionLog split
	 * at "++"; the first element is the empty text before the leading "++". Heading, list and link
	 * go out as separate logger calls, many of them ending in "<<". The firmware section from
	 * checkLastSwVersions comes last.
	 */
	public static void getVersionInfo(){
		Date d = new Date();
        // Formats today's date as day, month and four-digit year joined by dots. The same Date
        // object feeds both the heading and the link, so both show the same day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
		String[] versionLogArray = newVersionLog.split("\\+\\+");
		// With the current text this yields "2020.2", the part of that element before its first
		// "::".
		String version = versionLogArray[1].split("::")[0];
		logger.direct("<h1><<");
		logger.direct (dateFormat.format(d) + ": <<");
		logger.direct ("ControlPanel <<");
		logger.direct (version + " <<");
		logger.direct("</h1>");
		logger.direct("<h2>Verbesserungen und Entwicklungen</h2>");
		logger.direct("<ul>");
		

		// Walks every element, not just the leading block, so lines for the current version are
		// listed wherever they appear. The labels are compared with compareTo for exact equality,
		// so "2020.1" never matches "2020.1.1".
		for(int i = 0; i < versionLogArray.length; i++){
			// Empty elements, such as the one before the leading "++", produce no output.
			if(versionLogArray[i].length() == 0){
			} else if(versionLogArray[i].split("::")[0].compareTo(version) == 0){
				// String.split drops trailing empty strings, so a separator entry such as
				// "2020.2::" yields a one-element array and adds no list item; only entries with
				// text after "::" become <li> lines. Text after a second "::" in one entry is not
				// printed, because only index 1 is used.
				if (versionLogArray[i].split("::").length > 1){
					logger.direct ("<li><<");
					logger.direct (versionLogArray[i].split("::")[1] + "<<");
					logger.direct ("</li>");
				}
			}
		}
		logger.direct ("</ul>");
		// The download link puts the version with its dots removed into the file name, so "2020.2"
		// becomes "20202", and it repeats today's date; the size text is fixed.
		logger.direct ("<h2><a href=\"http://downloads.example/_downloads/ControlPanel_jre_<<");
		logger.direct (version.replace(".", "") + "<<");
		logger.direct (".exe\">ControlPanel (<<");
		logger.direct (dateFormat.format(d) + "<<");
		logger.direct (") [47.9MB] ... download</a></h2>");
		
		// The firmware comparison is appended after the download link and uses the same logger, so
		// its heading appears below the link.
		checkLastSwVersions();
	}
	

	/**
	 * Reads the label from versionLogGerman, not from newVersionLog. The string must contain a
	 * colon, because indexOf otherwise returns -1 and substring throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String getCurrentVersion(){
		return versionLogGerman.substring(0, versionLogGerman.indexOf(':'));
	}
	
}
