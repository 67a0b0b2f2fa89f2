/*
 * Checks how DataProvider splits the server's "|"-separated text into records. Each test points
 * Util at a FixedServer that always returns one answer and then reads that answer back through a
 * reader.
 */
package no.mitalix.offroadfinnmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import no.mitalix.offroadfinnmark.Items.CheckpointItem;
import no.mitalix.offroadfinnmark.Items.RiderItem;
import no.mitalix.offroadfinnmark.Items.TeamItem;
import no.mitalix.offroadfinnmark.Utils.DataProvider;
import no.mitalix.offroadfinnmark.Utils.UrlUtils;
import no.mitalix.offroadfinnmark.Utils.Util;

import org.junit.Test;

/** The record readers against answers of the test's own. */
public class DataProviderTest extends AppHost {

	@Test
	public void anIncompleteLastRecordIsDropped() {
		// Five fields make one three-field news record plus two left over. The partial second
		// record is ignored, which gives a size of 1.
		Util.setServer(FixedServer.serve("Title|01.08|news/1|Cut|02.08"));
		assertEquals(1, DataProvider.getNewsList().size());
	}

	@Test
	public void theTrailingSeparatorEndsTheRecords() {
		// The empty field becomes an empty departure time, and the separator at the very end does
		// not start another record.
		Util.setServer(FixedServer.serve("7|2|Kautokeino|Team A|04.08 02:10|||"));
		List<CheckpointItem> checkpoints = DataProvider.getCheckpoints("31", "");
		assertEquals(1, checkpoints.size());
		// Numeric fields are parsed: the checkpoint id as a long and the stage as an int.
		assertEquals(7L, checkpoints.get(0).getCheckpointId());
		assertEquals(2, checkpoints.get(0).getStageNumber());
		assertEquals("", checkpoints.get(0).getDepartedTime());

		Util.setServer(FixedServer.serve("101|Ola|Norway|Winner|34|Epic||NO|"));
		// The answer holds no "1" field, so the rider's team id must come from the argument.
		List<RiderItem> riders = DataProvider.getRiders("1");
		assertEquals(1, riders.size());
		assertEquals("1", riders.get(0).getTeamId());
		assertEquals("NO", riders.get(0).getCountryCode());
	}

	@Test
	public void teamsCarryTheirFlagsWithoutBlankCodes() {
		// "§" separates teams, and each team's flags follow its fields. A code made of a single
		// space and the empty field are skipped, and the empty section at the end adds no team.
		Util.setServer(FixedServer.serve("1|11|Team A|www.a.example§NO| |SE|§2|12|Team B|§§"));
		ArrayList<TeamItem> teams = DataProvider.getTeamList("31", "1");
		assertEquals(2, teams.size());
		assertEquals(Arrays.asList("NO", "SE"), teams.get(0).getFlagCollection());
		assertEquals("www.a.example", teams.get(0).getHomepageUrl());
		assertTrue(teams.get(1).getFlagCollection().isEmpty());
	}

	@Test
	public void anEmptyAnswerGivesNothing() {
		Util.setServer(FixedServer.serve(""));
		assertTrue(DataProvider.getStandings("31", "").isEmpty());
		assertTrue(DataProvider.getTeamList("31", "").isEmpty());
		// An empty body yields empty lists, a null map address and an empty page rather than an
		// exception.
		assertNull(DataProvider.getMapUrl());
		assertEquals("", DataProvider.getNews("news/1"));
	}

	@Test
	public void newsAddressesAreEscapedForTheQuery() {
		// Characters are percent-encoded as UTF-8: "/" becomes %2F, a space %20, "æ" two bytes,
		// and "|" is replaced by "-".
		assertEquals("news%2F2%20%C3%A6-x", UrlUtils.encodeURL("news/2 æ|x"));
		assertEquals("%C3%A9%E2%82%AC", UrlUtils.encodeURL("é€"));
	}
}
