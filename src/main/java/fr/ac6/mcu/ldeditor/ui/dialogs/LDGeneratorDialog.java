/*
 * Shows a modal SWT dialog for editing a linker-script model, split into tabs for general settings
 * and memories, text, data and bss sections, and heap and stack. Each tab is filled from a working
 * LDScript. Each editable row widget is kept in a list so its values can be read back later.
 * Leaving the General tab writes the memory rows into the working script and pushes the new memory
 * names into every section, heap and stack group. Save and Generate rebuild the working script
 * from all live widgets and pass it to LDParser.saveManifest with the project location. open()
 * blocks until the shell is disposed and reports whether Generate was chosen.
 */
package fr.ac6.mcu.ldeditor.ui.dialogs;

import fr.ac6.mcu.ldeditor.core.BssSection;
import fr.ac6.mcu.ldeditor.core.DataSection;
import fr.ac6.mcu.ldeditor.core.LDScript;
import fr.ac6.mcu.ldeditor.core.Memory;
import fr.ac6.mcu.ldeditor.core.TextSection;
import fr.ac6.mcu.ldeditor.parser.LDParser;
import fr.ac6.mcu.ldeditor.ui.dialogs.dynamic.BssGroup;
import fr.ac6.mcu.ldeditor.ui.dialogs.dynamic.DataGroup;
import fr.ac6.mcu.ldeditor.ui.dialogs.dynamic.HeapGroup;
import fr.ac6.mcu.ldeditor.ui.dialogs.dynamic.MemoryGroup;
import fr.ac6.mcu.ldeditor.ui.dialogs.dynamic.StackGroup;
import fr.ac6.mcu.ldeditor.ui.dialogs.dynamic.TextGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Extends the plain SWT Dialog and builds its own Shell in open(), so no dialog lifecycle runs
 * beyond what open() does itself.
 */
public class LDGeneratorDialog extends Dialog {
	
	/**
	 * Used only in performSave, where its file-system location is passed to LDParser.saveManifest
	 * as the save target.
	 */
	private IProject project;
	/**
	 * Holds the script passed in, and after a save it holds the working script that was written
	 * out.
	 */
	private LDScript script;
	/**
	 * Working model that every tab reads from and performSave writes into; it is the same object
	 * as script when a script was passed in.
	 */
	private LDScript scriptTmp;
	/**
	 * Set only by performGenerate, so open() returns true only when the dialog was closed through
	 * Generate.
	 */
	private boolean toGen = false;
	
	private Shell shell; 
	/**
	 * Index of the tab shown before the latest tab change, used to detect leaving the General tab,
	 * which has index 0.
	 */
	private int prevTabIndex = 0;
	
	private Label lBoard;
	private Text tOutput;
	private Text tEntry;
	private Text tDescription;
	
	/**
	 * Single heap and stack editors, created by createHeapStackTab; updateMemoriesCombo and
	 * performSave use them directly.
	 */
	private HeapGroup heapGroup;
	private StackGroup stackGroup;
	
	/**
	 * Every row widget ever added, including ones later disposed; readers skip disposed rows, so
	 * list order is the order rows were created.
	 */
	private ArrayList<MemoryGroup> listMemoryGroup = new ArrayList<MemoryGroup>();
	private ArrayList<TextGroup> listTextGroup = new ArrayList<TextGroup>();
	private ArrayList<DataGroup> listDataGroup = new ArrayList<DataGroup>();
	private ArrayList<BssGroup> listBssGroup = new ArrayList<BssGroup>();
	
	/**
	 * Kept as fields because the section groups receive them in their constructors and the Add
	 * handlers grow their minimum height.
	 */
	private ScrolledComposite scrollAreaText;
	private ScrolledComposite scrollAreaData;
	private ScrolledComposite scrollAreaBss;
	

	public LDGeneratorDialog(Shell parent) {
		super(parent);
	}
	
	/**
	 * With a null script the working copy is a fresh LDScript, so the tab builders can still
	 * iterate its lists, while initialize() is skipped in open().
	 */
	public LDGeneratorDialog(Shell parent, LDScript script, IProject project) {
		this(parent);
		this.setScript(script);
		// This copies only the reference, so edits made through scriptTmp change the caller's
		// LDScript in place, even when the dialog is cancelled after a tab change has already
		// written memories.
		this.scriptTmp = this.getScript();
		if (this.scriptTmp==null) {
			scriptTmp = new LDScript();
		}
		this.project = project;
	}

	public LDScript getScript() {
		return script;
	}

	public void setScript(LDScript script) {
		this.script = script;
	}

	/**
	 * Builds the shell and all tabs, fills the General fields, and then runs the SWT event loop
	 * until one of the three buttons or the window close disposes the shell.
	 */
	public boolean open() {
		Shell parent = getParent();
		this.shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.RESIZE);
		this.shell.setSize(600, 800);
		this.shell.setText("Linker script generator");
		
		GridLayout layout = new GridLayout();
		// Three equal columns hold the three buttons side by side, and the tab folder spans all
		// three above them.
		layout.numColumns = 3;
		layout.marginWidth = 4;
		layout.makeColumnsEqualWidth = true;
		this.shell.setLayout(layout);

		
		CTabFolder folder = new CTabFolder(shell, SWT.TOP | SWT.BORDER);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1);
		// Overrides the span of 4 given in the constructor so the folder spans exactly the three
		// layout columns.
		data.horizontalSpan = 3;
		folder.setLayoutData(data);
		folder.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				// Memories are edited only on the General tab, so the move away from tab 0 is when
				// the other tabs need fresh memory names; switching between other tabs triggers
				// nothing.
				if ((prevTabIndex==0)&&(folder.getSelectionIndex()!=0)) {
					// Must run before updateMemoriesCombo, because the combos are refilled from
					// scriptTmp's memory list, which this call rebuilds.
					saveMemoriesTmp();
					updateMemoriesCombo();
				}
				prevTabIndex = folder.getSelectionIndex();
			}
			
		});
		
		// The General tab must be created first, so that it has index 0, which the selection
		// listener relies on, and so that lBoard and the text fields exist before initialize()
		// runs.
		createMainTab(folder);
		createTextTab(folder);
		createDataTab(folder);
		createBssTab(folder);
		createHeapStackTab(folder);
		
		
		GridData gDataBSave = new GridData();
		gDataBSave.horizontalAlignment = GridData.FILL;
		GridData gDataBCancel = new GridData();
		gDataBCancel.horizontalAlignment = GridData.FILL;
		GridData gDataBGenerate = new GridData();
		gDataBGenerate.horizontalAlignment = GridData.FILL;

		
		// Buttons are created in this order, so they fill the three columns as Cancel, Save,
		// Generate from left to right.
		Button bCancel = new Button(this.shell, SWT.PUSH);
		Button bSave = new Button(this.shell, SWT.PUSH);
		Button bGenerate = new Button(this.shell, SWT.PUSH);

		
		bCancel.setText("Cancel");
		bSave.setText("Save");
		bGenerate.setText("Generate...");
		
		bSave.setLayoutData(gDataBSave);
		bCancel.setLayoutData(gDataBCancel);
		bGenerate.setLayoutData(gDataBGenerate);
		
		// Cancel disposes without saving, which ends the event loop with toGen still false.
		bCancel.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				shell.dispose();
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
		});
		// Saving writes the manifest and closes the dialog, but leaves toGen false.
		bSave.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				performSave();
				shell.dispose();
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
		});
		// performGenerate saves first and then sets the flag, so a generate request always follows
		// a written manifest.
		bGenerate.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				performGenerate();
				shell.dispose();
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		// Only an existing script has a board, name, entry or description to show; a new script
		// keeps empty fields.
		if (this.script!=null) {
			initialize();
		}
		this.shell.open();

		Display display = parent.getDisplay();
		// Standard SWT modal loop that sleeps when no event is pending and returns once the shell
		// is disposed by a button or by the window close.
		while (!this.shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		// Closing with the window's close box leaves this false, the same as Cancel.
		return toGen;
	}
	
	/**
	 * Wraps the General page in a vertically scrolling area so the general fields and the memory
	 * list can be scrolled as one page.
	 */
	private void createMainTab(CTabFolder folder) {
		CTabItem mainTab = new CTabItem(folder, SWT.NULL);
		mainTab.setText("General");
		
		ScrolledComposite scrollArea = new ScrolledComposite(folder, SWT.V_SCROLL
			    | SWT.BORDER);
			Composite pageGeneral = new Composite(scrollArea, SWT.NULL);
			scrollArea.setContent(pageGeneral);
			GridLayout gLayout = new GridLayout();
			gLayout.horizontalSpacing = 4;
			pageGeneral.setLayout(gLayout);
		
		
		createGeneralGroup(pageGeneral);
		createMemoriesGroup(pageGeneral);
		
		scrollArea.setExpandVertical(true);
		scrollArea.setExpandHorizontal(true);
		// A height hint of 680 fixes the page's minimum height, so a vertical scroll bar appears
		// once the window is shorter than that.
		scrollArea.setMinSize(pageGeneral.computeSize(SWT.DEFAULT, 680));
		mainTab.setControl(scrollArea);
	}

	private void createTextTab(CTabFolder folder) {
		CTabItem textTab = new CTabItem(folder, SWT.NULL);
		textTab.setText("Text sections");
		
		// Assigned before createTextsGroup runs, because every TextGroup constructor receives this
		// scroll area.
		scrollAreaText = new ScrolledComposite(folder, SWT.V_SCROLL
			    | SWT.BORDER);
			Composite pageText = new Composite(scrollAreaText, SWT.NULL);
			scrollAreaText.setContent(pageText);
			GridLayout gLayout = new GridLayout();
			gLayout.horizontalSpacing = 4;
			pageText.setLayout(gLayout);
		
		
		// Rows are added straight to pageText, so the Add handler lays out pageText and its
		// ancestors rather than a separate inner composite.
		createTextsGroup(pageText);
		
		scrollAreaText.setExpandVertical(true);
		scrollAreaText.setExpandHorizontal(true);
		scrollAreaText.setMinSize(pageText.computeSize(SWT.DEFAULT, 680));
		textTab.setControl(scrollAreaText);
	}

	private void createDataTab(CTabFolder folder) {
		CTabItem dataTab = new CTabItem(folder, SWT.NULL);
		dataTab.setText("Data sections");
		
		scrollAreaData = new ScrolledComposite(folder, SWT.V_SCROLL
			    | SWT.BORDER);
			Composite pageData = new Composite(scrollAreaData, SWT.NULL);
			scrollAreaData.setContent(pageData);
			GridLayout gLayout = new GridLayout();
			gLayout.horizontalSpacing = 4;
			pageData.setLayout(gLayout);
		
		
		createDatasGroup(pageData);
		
		scrollAreaData.setExpandVertical(true);
		scrollAreaData.setExpandHorizontal(true);
		scrollAreaData.setMinSize(pageData.computeSize(SWT.DEFAULT, 680));
		dataTab.setControl(scrollAreaData);
	}

	private void createBssTab(CTabFolder folder) {
		CTabItem bssTab = new CTabItem(folder, SWT.NULL);
		bssTab.setText("Bss sections");
		
		scrollAreaBss = new ScrolledComposite(folder, SWT.V_SCROLL
			    | SWT.BORDER);
			Composite pageBss = new Composite(scrollAreaBss, SWT.NULL);
			scrollAreaBss.setContent(pageBss);
			GridLayout gLayout = new GridLayout();
			gLayout.horizontalSpacing = 4;
			pageBss.setLayout(gLayout);
		
		
		createBssGroup(pageBss);
		
		scrollAreaBss.setExpandVertical(true);
		scrollAreaBss.setExpandHorizontal(true);
		scrollAreaBss.setMinSize(pageBss.computeSize(SWT.DEFAULT, 680));
		bssTab.setControl(scrollAreaBss);
	}

	private void createHeapStackTab(CTabFolder folder) {
		CTabItem hsTab = new CTabItem(folder, SWT.NULL);
		hsTab.setText("Heap and Stack");
		
		ScrolledComposite scrollArea = new ScrolledComposite(folder, SWT.V_SCROLL
			    | SWT.BORDER);
			Composite pageHeapStack = new Composite(scrollArea, SWT.NULL);
			scrollArea.setContent(pageHeapStack);
			GridLayout gLayout = new GridLayout();
			gLayout.horizontalSpacing = 4;
			pageHeapStack.setLayout(gLayout);
		
		
		createHeapGroup(pageHeapStack);
		createStackGroup(pageHeapStack);
		
		scrollArea.setExpandVertical(true);
		scrollArea.setExpandHorizontal(true);
		scrollArea.setMinSize(pageHeapStack.computeSize(SWT.DEFAULT, 680));
		hsTab.setControl(scrollArea);
	}

	private void createGeneralGroup(Composite parent) {
		Group group = new Group(parent, SWT.NULL);
		GridLayout gLayout = new GridLayout();
		gLayout.numColumns = 3;
		gLayout.horizontalSpacing = 4;
		group.setLayout(gLayout);

		lBoard = new Label(group, SWT.NULL);
		lBoard.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 3, 1));

		Label lOutput = new Label(group, SWT.NULL);
		lOutput.setText("Output name : ");
		lOutput.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));

		tOutput = new Text(group, SWT.NULL);
		tOutput.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));

		Label lDescription = new Label(group, SWT.NULL);
		lDescription.setText("Description (optional) : ");
		lDescription.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));

		tDescription = new Text(group, SWT.MULTI);
		tDescription.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));

		Label lEntry = new Label(group, SWT.NULL);
		lEntry.setText("Entry point : ");
		lEntry.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));

		tEntry = new Text(group, SWT.NULL);
		tEntry.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));

		group.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));

	}
	
	/**
	 * Builds the Add Memory button and a scrolled inner composite holding one MemoryGroup per
	 * memory already in scriptTmp, and registers each row in listMemoryGroup.
	 */
	private void createMemoriesGroup(Composite parent) {
		final Group group = new Group(parent, SWT.V_SCROLL);
		group.setText("Memories");
		group.setLayout(new GridLayout());
		
		Button b = new Button(group, SWT.PUSH);
		b.setText("Add Memory");
		b.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		
		// Gives the memory list its own scroll area inside the General page, which is already
		// scrollable, so long lists scroll inside the group.
		final ScrolledComposite scrollAreaMemory = new ScrolledComposite(group, SWT.V_SCROLL);
		
		
		scrollAreaMemory.setLayout(new FillLayout(SWT.VERTICAL));
		
		final Composite innerComp = new Composite(scrollAreaMemory, SWT.NULL);
		
		GridLayout gLayout = new GridLayout();
		gLayout.horizontalSpacing = 4;
		innerComp.setLayout(gLayout);
		
		// Add created memories
		for (Memory mem : scriptTmp.getListMemories()) {
			// Existing rows are created before the scroll area's minimum size is computed below,
			// so their height is counted in it.
			MemoryGroup memGroup = new MemoryGroup(innerComp, SWT.NULL);
			initializeMemory(memGroup, mem);
			listMemoryGroup.add(memGroup);
		}

		// Add listener to "Add" button
		b.addListener(SWT.Selection, new Listener() {
			// Adds an empty memory row; nothing is written to scriptTmp until the user leaves the
			// General tab or saves.
			public void handleEvent(Event e) {
				MemoryGroup memGroup = new MemoryGroup(innerComp, SWT.NULL);
				listMemoryGroup.add(memGroup);
				// Lays out the inner composite, the memory scroll area, the Memories group, the
				// General page and its scroll area, from the inside out, so the new row gets a
				// real size before it is measured below.
				innerComp.layout();
				innerComp.redraw();
				innerComp.getParent().layout(); 
				innerComp.getParent().redraw();
				innerComp.getParent().getParent().layout(); 
				innerComp.getParent().getParent().redraw();
				innerComp.getParent().getParent().getParent().layout(); 
				innerComp.getParent().getParent().getParent().redraw();
				innerComp.getParent().getParent().getParent().getParent().layout(); 
				innerComp.getParent().getParent().getParent().getParent().redraw();
				// Raises the minimum height by the new row's laid-out height; for example 200 plus
				// a 90 pixel row gives 290, so the scroll bar can reach the new row.
				scrollAreaMemory.setMinHeight(scrollAreaMemory.getMinHeight() + memGroup.group.getSize().y);
			}
		});
		
		// Measured once from the initial rows, so later growth relies on the Add handler raising
		// the minimum height.
		scrollAreaMemory.setMinSize(innerComp.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		scrollAreaMemory.setContent(innerComp);
		scrollAreaMemory.setExpandHorizontal(true);
		scrollAreaMemory.setExpandVertical(true);
		
		group.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1));
	}
	
	/**
	 * Copies a Memory's four fields into a string map keyed by MemoryGroup's constants and hands
	 * it to the row; a null memory leaves the row as constructed.
	 */
	private void initializeMemory(MemoryGroup memGroup, Memory mem) {
		if (mem != null) {
			Map<String, String> mapMem = new HashMap<String, String>();
			mapMem.put(MemoryGroup.MEMORY_NAME, mem.getName());
			mapMem.put(MemoryGroup.MEMORY_TYPE, mem.getType());
			mapMem.put(MemoryGroup.MEMORY_ORIGIN, mem.getOrigin());
			mapMem.put(MemoryGroup.MEMORY_SIZE, mem.getLength());
			
			memGroup.setMapValues(mapMem);
			
			memGroup.initialize();
		}
	}

	
	/**
	 * Builds the text-section tab: title, Add button, and one TextGroup per existing text section,
	 * each given scriptTmp so its memory combo can be filled.
	 */
	private void createTextsGroup(final Composite parent) {
		Label lTextTitle = new Label(parent, SWT.NULL);
		lTextTitle.setText("Text (Read-Only - Code + Data)");
		final Button b = new Button(parent, SWT.PUSH);
		b.setText("Add Text section");
		b.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		
		// Existing sections keep their order from scriptTmp, and performSave later writes them
		// back in the same list order.
		for (TextSection text : scriptTmp.getListTexts()) {
			TextGroup textGroup = new TextGroup(parent, SWT.NULL, scrollAreaText, scriptTmp);
			
			initializeText(textGroup, text);
			listTextGroup.add(textGroup);
		}

		// Adds an empty text-section row to pageText, relays out the ancestors up to four levels
		// so it is measured, and then grows the tab's minimum scroll height by its height.
		b.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				TextGroup textGroup = new TextGroup(parent, SWT.NULL, scrollAreaText, scriptTmp);
				listTextGroup.add(textGroup);
				parent.layout();
				parent.redraw();
				parent.update();
				parent.getParent().layout(); 
				parent.getParent().redraw();
				parent.getParent().update();
				parent.getParent().getParent().layout(); 
				parent.getParent().getParent().redraw();
				parent.getParent().getParent().update();
				parent.getParent().getParent().getParent().layout(); 
				parent.getParent().getParent().getParent().redraw();
				parent.getParent().getParent().getParent().getParent().layout(); 
				parent.getParent().getParent().getParent().getParent().redraw();
				// Uses the height after layout; read before the layout calls, it would still be
				// zero for a control that was just created.
				scrollAreaText.setMinHeight(scrollAreaText.getMinHeight() + textGroup.getGroup().getSize().y);

			}
		});
		
	}	
	
	/**
	 * Same mapping as initializeMemory, for a TextSection's name, content, memory and description.
	 */
	private void initializeText(TextGroup textGroup, TextSection text) {
		if (text != null) {
			Map<String, String> mapText = new HashMap<String, String>();
			mapText.put(TextGroup.SECTION_NAME, text.getName());
			mapText.put(TextGroup.SECTION_CONTENT, text.getContent());
			mapText.put(TextGroup.SECTION_MEMORY, text.getMemory());
			mapText.put(TextGroup.SECTION_DESCRIPTION, text.getDescription());
			
			textGroup.setMapValues(mapText);
			
			textGroup.initialize();
		}
	}
	
	/**
	 * Mirrors createTextsGroup for data sections, using scrollAreaData and listDataGroup.
	 */
	private void createDatasGroup(final Composite parent) {
		Label lDataTitle = new Label(parent, SWT.NULL);
		lDataTitle.setText("Data (Read-Write - Initialized datas)");
		final Button b = new Button(parent, SWT.PUSH);
		b.setText("Add Data section");
		b.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		
		// Each existing DataSection becomes one row, in list order.
		for (DataSection data : scriptTmp.getListDatas()) {
			DataGroup dataGroup = new DataGroup(parent, SWT.NULL, scrollAreaData, scriptTmp);
			
			initializeData(dataGroup, data);
			listDataGroup.add(dataGroup);
		}

		b.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				// New rows start empty and are registered right away, so performSave includes them
				// even if they are never edited.
				DataGroup dataGroup = new DataGroup(parent, SWT.NULL, scrollAreaData, scriptTmp);
				listDataGroup.add(dataGroup);
				parent.layout();
				parent.redraw();
				parent.update();
				parent.getParent().layout(); 
				parent.getParent().redraw();
				parent.getParent().update();
				parent.getParent().getParent().layout(); 
				parent.getParent().getParent().redraw();
				parent.getParent().getParent().update();
				parent.getParent().getParent().getParent().layout(); 
				parent.getParent().getParent().getParent().redraw();
				parent.getParent().getParent().getParent().getParent().layout(); 
				parent.getParent().getParent().getParent().getParent().redraw();
				// Grows the data tab's minimum height by the freshly laid-out row height, the same
				// way as for text sections.
				scrollAreaData.setMinHeight(scrollAreaData.getMinHeight() + dataGroup.getGroup().getSize().y);

			}
		});
	}	
	
	/**
	 * Same as initializeText, plus the at-memory field, which only data sections carry.
	 */
	private void initializeData(DataGroup dataGroup, DataSection data) {
		if (data != null) {
			Map<String, String> mapData = new HashMap<String, String>();
			mapData.put(DataGroup.SECTION_NAME, data.getName());
			mapData.put(DataGroup.SECTION_CONTENT, data.getContent());
			mapData.put(DataGroup.SECTION_MEMORY, data.getMemory());
			mapData.put(DataGroup.SECTION_ATMEMORY, data.getAtMemory());
			mapData.put(DataGroup.SECTION_DESCRIPTION, data.getDescription());
			
			dataGroup.setMapValues(mapData);
			
			dataGroup.initialize();
		}
	}
	
	/**
	 * Mirrors createTextsGroup for bss sections, using scrollAreaBss and listBssGroup.
	 */
	private void createBssGroup(final Composite parent) {
		Label lBssTitle = new Label(parent, SWT.NULL);
		lBssTitle.setText("Bss (Uninitiazed - Initialized to 0)");
		final Button b = new Button(parent, SWT.PUSH);
		b.setText("Add Bss section");
		b.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		
		// Each existing BssSection becomes one row, in list order.
		for (BssSection bss : scriptTmp.getListBss()) {
			BssGroup bssGroup = new BssGroup(parent, SWT.NULL, scrollAreaBss, scriptTmp);
			
			initializeBss(bssGroup, bss);
			listBssGroup.add(bssGroup);
		}

		b.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				BssGroup bssGroup = new BssGroup(parent, SWT.NULL, scrollAreaBss, scriptTmp);
				listBssGroup.add(bssGroup);
				parent.layout();
				parent.redraw();
				parent.update();
				parent.getParent().layout(); 
				parent.getParent().redraw();
				parent.getParent().update();
				parent.getParent().getParent().layout(); 
				parent.getParent().getParent().redraw();
				parent.getParent().getParent().update();
				parent.getParent().getParent().getParent().layout(); 
				parent.getParent().getParent().getParent().redraw();
				parent.getParent().getParent().getParent().getParent().layout(); 
				parent.getParent().getParent().getParent().getParent().redraw();
				// Grows the bss tab's minimum height by the new row's laid-out height.
				scrollAreaBss.setMinHeight(scrollAreaBss.getMinHeight() + bssGroup.getGroup().getSize().y);

			}
		});
	}
	
	/**
	 * Maps a BssSection's name, content, memory and description onto the row; a null section
	 * leaves it as constructed.
	 */
	private void initializeBss(BssGroup bssGroup, BssSection bss) {
		if (bss != null) {
			Map<String, String> mapBss = new HashMap<String, String>();
			mapBss.put(BssGroup.SECTION_NAME, bss.getName());
			mapBss.put(BssGroup.SECTION_CONTENT, bss.getContent());
			mapBss.put(BssGroup.SECTION_MEMORY, bss.getMemory());
			mapBss.put(BssGroup.SECTION_DESCRIPTION, bss.getDescription());
			
			bssGroup.setMapValues(mapBss);
			
			bssGroup.initialize();
		}
	}
	
	
	/**
	 * Creates the single heap editor inside a titled group and fills it right away from
	 * scriptTmp's heap.
	 */
	private void createHeapGroup(Composite parent) {
		final Group group = new Group(parent, SWT.NULL);
		group.setText("Heap");
		GridLayout gLayout = new GridLayout();
		gLayout.numColumns = 3;
		gLayout.horizontalSpacing = 4;
		group.setLayout(gLayout);
		
		// Assigned to the field here because updateMemoriesCombo and performSave use heapGroup
		// directly.
		heapGroup = new HeapGroup (group, SWT.NULL, scriptTmp);
		initializeHeap();
		
		group.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
	}
	
	/**
	 * Same as createHeapGroup, for the stack.
	 */
	private void createStackGroup(Composite parent) {
		final Group group = new Group(parent, SWT.NULL);
		group.setText("Stack");
		GridLayout gLayout = new GridLayout();
		gLayout.numColumns = 3;
		gLayout.horizontalSpacing = 4;
		group.setLayout(gLayout);
		
		stackGroup = new StackGroup (group, SWT.NULL, scriptTmp);
		initializeStack();
		
		group.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
	}
	
	
	
	/**
	 * Fills only the General fields, since memories, sections, heap and stack are loaded from
	 * scriptTmp while their tabs are built.
	 */
	private void initialize() {
		// For a board "B" the label reads "Linker script for B with GCC-based compiler"; a null
		// board appends the text "null", since StringBuilder does that for a null String.
		lBoard.setText(new StringBuilder("Linker script for ").append(script.getBoard()).append(" with GCC-based compiler").toString());
		// Each field is set only when its value is non-null, so missing values leave the field
		// empty instead of failing in setText.
		if (script.getName() != null) {
			tOutput.setText(script.getName());
		}
		if (script.getEntry()!= null) {
			tEntry.setText(script.getEntry());
		}
		if (script.getDescription() != null) {
			tDescription.setText(script.getDescription());
		}
	}

	/**
	 * With no heap in scriptTmp, the heap editor stays as constructed.
	 */
	private void initializeHeap() {
		if (scriptTmp.getHeap() != null) {
			Map<String, String> mapHeap = new HashMap<String, String>();
			mapHeap.put(HeapGroup.SECTION_NAME, scriptTmp.getHeap().getName());
			mapHeap.put(HeapGroup.SECTION_SIZE, scriptTmp.getHeap().getSize());
			mapHeap.put(HeapGroup.SECTION_MEMORY, scriptTmp.getHeap().getMemory());
			
			heapGroup.setMapValues(mapHeap);
			
			heapGroup.initialize();
		}
	}
	
	/**
	 * With no stack in scriptTmp, the stack editor stays as constructed.
	 */
	private void initializeStack() {
		if (scriptTmp.getStack() != null) {
			Map<String, String> mapStack = new HashMap<String, String>();
			mapStack.put(StackGroup.SECTION_NAME, scriptTmp.getStack().getName());
			mapStack.put(StackGroup.SECTION_SIZE, scriptTmp.getStack().getSize());
			mapStack.put(StackGroup.SECTION_MEMORY, scriptTmp.getStack().getMemory());
			
			stackGroup.setMapValues(mapStack);
			
			stackGroup.initialize();
		}
	}
	
	/**
	 * Replaces scriptTmp's memory list with one Memory per live row, so the section, heap and
	 * stack combos can offer the current names before a save.
	 */
	private void saveMemoriesTmp() {
		// A new list is set rather than the old one being cleared, so rows removed since the last
		// call do not linger.
		scriptTmp.setListMemories(new ArrayList<Memory>());
			for (MemoryGroup memGroup : listMemoryGroup) {
				// Disposed rows are skipped; for example three rows with the second disposed give
				// a list of two memories, first and third in that order.
				if(!memGroup.isDisposed()) {
					String name = memGroup.getMapUpdatedValues().get(MemoryGroup.MEMORY_NAME);
					String type = memGroup.getMapUpdatedValues().get(MemoryGroup.MEMORY_TYPE);
					String origin = memGroup.getMapUpdatedValues().get(MemoryGroup.MEMORY_ORIGIN);
					String size = memGroup.getMapUpdatedValues().get(MemoryGroup.MEMORY_SIZE);
				
					Memory mem = new Memory(name, type, origin, size);
					scriptTmp.getListMemories().add(mem);
				}
			}
	}
	
	/**
	 * Refreshes the memory choices of every section row and of the heap and stack editors from
	 * scriptTmp; it relies on saveMemoriesTmp having run first.
	 */
	private void updateMemoriesCombo() {

			
		for (TextGroup textGroup : listTextGroup) {
			textGroup.updateMemoriesCombo(scriptTmp);
		}
			
		for (DataGroup dataGroup : listDataGroup) {
			dataGroup.updateMemoriesCombo(scriptTmp);
		}
			
		for (BssGroup bssGroup : listBssGroup) {
			bssGroup.updateMemoriesCombo(scriptTmp);
		}

		// heapGroup and stackGroup are always set by then, since createHeapStackTab runs inside
		// open() before any tab change can fire.
		heapGroup.updateMemoriesCombo(scriptTmp);
		stackGroup.updateMemoriesCombo(scriptTmp);

	}

	private void performSave() {
		
		// Update script
		
		// General
			scriptTmp.setName(tOutput.getText());
			// General fields are copied as typed, so an empty description or entry is stored as an
			// empty string.
			scriptTmp.setDescription(tDescription.getText());
			scriptTmp.setEntry(tEntry.getText());
			
			// Memories
			scriptTmp.setListMemories(new ArrayList<Memory>());
			// Same rebuild as saveMemoriesTmp, so a save made without leaving the General tab
			// still keeps the latest memory edits.
			for (MemoryGroup memGroup : listMemoryGroup) {
				if(!memGroup.isDisposed()) {
					String name = memGroup.getMapUpdatedValues().get(MemoryGroup.MEMORY_NAME);
					String type = memGroup.getMapUpdatedValues().get(MemoryGroup.MEMORY_TYPE);
					String origin = memGroup.getMapUpdatedValues().get(MemoryGroup.MEMORY_ORIGIN);
					String size = memGroup.getMapUpdatedValues().get(MemoryGroup.MEMORY_SIZE);
				
					Memory mem = new Memory(name, type, origin, size);
					scriptTmp.getListMemories().add(mem);
				}
			}

			
		// Text
			scriptTmp.setListTexts(new ArrayList<TextSection>());
			// Each live text row becomes a new TextSection in row order, and disposed rows are
			// dropped.
			for (TextGroup textGroup : listTextGroup) {
				if(!textGroup.isDisposed()) {
					String name = textGroup.getUpdatedValues().get(TextGroup.SECTION_NAME);
					String content = textGroup.getUpdatedValues().get(TextGroup.SECTION_CONTENT);
					String description = textGroup.getUpdatedValues().get(TextGroup.SECTION_DESCRIPTION);
					String memory = textGroup.getUpdatedValues().get(TextGroup.SECTION_MEMORY);

					// Fields other than the name are set one by one on the new object, so values
					// the row returns as null are stored as null.
					TextSection text = new TextSection(name);
					text.setContent(content);
					text.setDescription(description);
					text.setMemory(memory);
					
					
					scriptTmp.getListTexts().add(text);
				}
			}
			
		// Data
			scriptTmp.setListDatas(new ArrayList<DataSection>());
			// Same rebuild for data rows, which also carry the at-memory field.
			for (DataGroup dataGroup : listDataGroup) {
				if(!dataGroup.isDisposed()) {
					String name = dataGroup.getUpdatedValues().get(DataGroup.SECTION_NAME);
					String content = dataGroup.getUpdatedValues().get(DataGroup.SECTION_CONTENT);
					String description = dataGroup.getUpdatedValues().get(DataGroup.SECTION_DESCRIPTION);
					String memory = dataGroup.getUpdatedValues().get(DataGroup.SECTION_MEMORY);
					String atmemory = dataGroup.getUpdatedValues().get(DataGroup.SECTION_ATMEMORY);

					DataSection data = new DataSection(name);
					data.setContent(content);
					data.setDescription(description);
					data.setMemory(memory);
					// The at-memory value is the one field that only data sections have.
					data.setAtMemory(atmemory);
					
					
					scriptTmp.getListDatas().add(data);
				}
			}			
			
		// Bss
			scriptTmp.setListBss(new ArrayList<BssSection>());
			// Same rebuild for bss rows, which carry the same four fields as text rows.
			for (BssGroup bssGroup : listBssGroup) {
				if(!bssGroup.isDisposed()) {
					String name = bssGroup.getUpdatedValues().get(BssGroup.SECTION_NAME);
					String content = bssGroup.getUpdatedValues().get(BssGroup.SECTION_CONTENT);
					String description = bssGroup.getUpdatedValues().get(BssGroup.SECTION_DESCRIPTION);
					String memory = bssGroup.getUpdatedValues().get(BssGroup.SECTION_MEMORY);

					BssSection bss = new BssSection(name);
					bss.setContent(content);
					bss.setDescription(description);
					bss.setMemory(memory);
					
					scriptTmp.getListBss().add(bss);
				}
				
			}

		// Heap and Stack
			scriptTmp.getHeap().setName(heapGroup.getUpdatedValues().get(HeapGroup.SECTION_NAME));
			// The heap and stack objects are updated in place rather than replaced, so they must
			// already exist in scriptTmp.
			scriptTmp.getHeap().setSize(heapGroup.getUpdatedValues().get(HeapGroup.SECTION_SIZE));
			scriptTmp.getHeap().setMemory(heapGroup.getUpdatedValues().get(HeapGroup.SECTION_MEMORY));
			scriptTmp.getStack().setName(stackGroup.getUpdatedValues().get(StackGroup.SECTION_NAME));
			scriptTmp.getStack().setSize(stackGroup.getUpdatedValues().get(StackGroup.SECTION_SIZE));
			scriptTmp.getStack().setMemory(stackGroup.getUpdatedValues().get(StackGroup.SECTION_MEMORY));
		
		// After this, script and scriptTmp are the same object, whether or not a script was passed
		// in at construction.
		setScript(scriptTmp);
		// Writes the manifest under the project's file-system location; this is the only place the
		// dialog saves to disk.
		LDParser.saveManifest(this.getScript(), project.getLocation().toOSString());
	}
	
	/**
	 * Runs the full save and then marks the result, so the caller of open() can go on to generate
	 * from the saved script.
	 */
	private void performGenerate() {
		// The save comes first, so the manifest is already written when open() returns true.
		performSave();
		// This is the only place toGen becomes true.
		toGen = true;
	}
}
