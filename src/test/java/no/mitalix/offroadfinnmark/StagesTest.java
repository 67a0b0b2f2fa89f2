/*
 * Tests the stages tab. CheckpointStage lists each checkpoint together with the stage that follows
 * it. Rows open CheckpointStatus and stage blocks open StageResult, and both lead on to the Riders
 * screen. It also checks Back, reloads that keep the list steady until results arrive, the tab
 * reset after switching tabs, and the older Stages and Checkpoints lists pushed onto the same
 * tab's stack.
 */
package no.mitalix.offroadfinnmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import no.mitalix.offroadfinnmark.Utils.TabGroupActivity;
import no.mitalix.offroadfinnmark.Utils.Util;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

public class StagesTest extends AppHost {

	@Test
	public void checkpointsAndStagesLeadToTeamRidersAndBack() {
		TabBar tabBar = startApp();
		// Position 2 in the bar is the stages tab, whose first screen is CheckpointStage.
		selectTab(tabBar, 2);
		CheckpointStage stages = screen(tabBar);
		ListView list = stages.findViewById(R.id.listView);
		assertEquals(5, list.getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Checkpoint: Kautokeino", text(row, R.id.checkpointitem_title));
		// The first team in is shown with its arrival time in brackets.
		assertEquals("First in: Team Nordlys (04.08 02:10)", text(row, R.id.checkpointitem_text));
		assertEquals("Stage 2. Kautokeino - Karasjok", text(row, R.id.stagesitem_title));
		// The last checkpoint has no following stage, so its stage block is hidden.
		assertEquals(View.GONE, list.getAdapter().getView(4, null, list).findViewById(R.id.stageitem_container).getVisibility());

		// Tapping the row, outside its stage block, opens the checkpoint's status.
		tapRow(list, 2);
		CheckpointStatus status = screen(tabBar);
		assertEquals("Karasjok", text(status, R.id.header_title_textview));
		ListView teams = status.findViewById(R.id.checkpointstatus_listView);
		assertEquals(6, teams.getCount());
		status.findViewById(R.id.header_imageview).performClick();
		// Reloading must not change the list's count before the new results are handed back.
		assertListKeptDuringLoad(teams);
		View team = teams.getAdapter().getView(4, null, teams);
		assertEquals("Polar Pedal", text(team, R.id.checkpointstatusitem_title));
		// A team with no departure time shows "-".
		assertEquals("Departure: -", text(team, R.id.checkpointstatusitem_text2));
		tapRow(teams, 4);
		Riders riders = screen(tabBar);
		assertEquals(2, ((ListView) riders.findViewById(R.id.listView)).getCount());

		// Back pops only the riders screen, leaving the status screen on top.
		pressBack(tabBar);
		assertTrue(screen(tabBar) instanceof CheckpointStatus);
		status = screen(tabBar);
		Util.setServer(FixedServer.serve(""));
		status.findViewById(R.id.header_imageview).performClick();
		load();
		// An empty answer on reload empties the status list.
		assertEquals(0, ((ListView) status.findViewById(R.id.checkpointstatus_listView)).getCount());
		Util.setServer(SERVER);
		pressBack(tabBar);
		list = screen(tabBar).findViewById(R.id.listView);
		// Clicking the stage block opens that stage's result instead of the checkpoint.
		list.getAdapter().getView(1, null, list).findViewById(R.id.stageitem_container).performClick();
		load();
		StageResult result = screen(tabBar);
		assertEquals("Kautokeino - Karasjok", text(result, R.id.header_title_textview));
		ListView results = result.findViewById(R.id.listView);
		View first = results.getAdapter().getView(0, null, results);
		assertEquals("1. Team Nordlys", text(first, R.id.stageresultitem_title));
		// The speed unit is "km/t" and the time is shown in hours and minutes.
		assertEquals("Average speed: 13.2km/t", text(first, R.id.stageresultitem_text));
		assertEquals("Time: 9:50", text(first, R.id.stageresultitem_text2));
		tapRow(results, 0);
		assertEquals("Team Nordlys", text(screen(tabBar), R.id.riders_teamname_text));

		// Opening a team from the stage result saved the list state of the stages tab.
		assertNotNull(OffroadFinnmarkApplication.state_stages);
		selectTab(tabBar, 0);
		selectTab(tabBar, 2);
		// Leaving the tab and coming back shows its first screen again and forgets the saved
		// state.
		assertTrue(screen(tabBar) instanceof CheckpointStage);
		assertNull(OffroadFinnmarkApplication.state_stages);

		Util.setServer(FixedServer.serve(""));
		stages = screen(tabBar);
		// An empty answer on reload also empties the first screen's list.
		stages.findViewById(R.id.header_imageview).performClick();
		load();
		assertEquals(0, ((ListView) stages.findViewById(R.id.listView)).getCount());
	}

	@Test
	public void theOlderStageListOpensAStageResultInTheStagesTab() {
		TabBar tabBar = startApp();
		selectTab(tabBar, 2);
		TabGroupActivity group = (TabGroupActivity) tabBar.getCurrentActivity();
		// Pushes the older Stages list directly onto the tab group's stack under its own id.
		group.startChildActivity("Stages", new Intent(group, Stages.class));
		load();
		ListView list = screen(tabBar).findViewById(R.id.listView);
		assertEquals(4, list.getCount());
		View row = list.getAdapter().getView(3, null, list);
		assertEquals("Stage 4. Tana - Alta", text(row, R.id.stagesitem_title));
		assertEquals("Distance: 220km", text(row, R.id.stagesitem_text));
		screen(tabBar).findViewById(R.id.header_imageview).performClick();
		assertListKeptDuringLoad(list);
		tapRow(list, 3);
		StageResult result = screen(tabBar);
		assertEquals("Tana - Alta", text(result, R.id.header_title_textview));
		// The smaller header line shows the stage distance.
		assertEquals("220km", text(result, R.id.header_titlesmall_textview));
		ListView results = result.findViewById(R.id.listView);
		assertEquals(3, results.getCount());
		result.findViewById(R.id.header_imageview).performClick();
		// The stage result reload must also keep the list steady while it is loading.
		assertListKeptDuringLoad(results);
	}

	@Test
	public void theOlderCheckpointListOpensACheckpointStatusInTheStagesTab() {
		TabBar tabBar = startApp();
		selectTab(tabBar, 2);
		TabGroupActivity group = (TabGroupActivity) tabBar.getCurrentActivity();
		// The older Checkpoints list is pushed the same way and lists the same five checkpoints.
		group.startChildActivity("Checkpoints", new Intent(group, Checkpoints.class));
		load();
		ListView list = screen(tabBar).findViewById(R.id.listView);
		assertEquals(5, list.getCount());
		// This list also shows the first team out, with its departure time in brackets.
		assertEquals("First out: Team Nordlys (03.08 12:00)", text(list.getAdapter().getView(0, null, list), R.id.checkpointitem_text2));
		// The menu reload must keep the list steady while it is loading.
		screen(tabBar).onOptionsItemSelected(new RoboMenuItem(Menu.FIRST));
		assertListKeptDuringLoad(list);
		tapRow(list, 3);
		CheckpointStatus status = screen(tabBar);
		// Opened from this list, the header shows the checkpoint number before the name.
		assertEquals("4 - Tana", text(status, R.id.header_title_textview));
		assertEquals(4, ((ListView) status.findViewById(R.id.checkpointstatus_listView)).getCount());
	}
}
