// Stand-in for the IDE platform (not its real code).
package standin;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ex.InspectionProfileImpl;
import com.intellij.openapi.command.undo.UndoManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.profile.codeInspection.InspectionProjectProfileManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.indexing.FileBasedIndex;
import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;

/** Opens a folder as the project and reads typed commands. */
public final class Launcher {
  private static final String HELP = "Commands: inspect [file], fix P F, undo, redo, settings, options, quit";
  private final Project project;
  private final List<ProblemDescriptor> problems = new ArrayList<>();

  public Launcher(Project project) { this.project = project; }

  public static void main(String[] args) throws Exception {
    if (args.length != 1 || !new File(args[0]).isDirectory()) {
      System.err.println("Usage: Launcher FOLDER");
      System.exit(2);
    }
    Launcher launcher = new Launcher(Host.open(new File(args[0])));
    System.out.println("Opened " + launcher.project.getBaseDir() + ". " + HELP);
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    System.out.print("> ");
    for (String line = in.readLine(); line != null && launcher.run(line.trim().split("\\s+")); line = in.readLine()) {
      System.out.print("> ");
    }
    System.exit(0);
  }

  /** Runs one command; false for quit. */
  public boolean run(String[] words) {
    try {
      switch (words[0]) {
        case "inspect": inspect(words.length > 1 ? words[1] : null); break;
        case "fix": fix(Integer.parseInt(words[1]), Integer.parseInt(words[2])); break;
        // Here undo and redo take no editor and return whether anything was done, while the
        // platform's UndoManager methods take a FileEditor and return nothing.
        case "undo": System.out.println(UndoManager.getInstance(project).undo() ? "Undone" : "Nothing to undo"); break;
        case "redo": System.out.println(UndoManager.getInstance(project).redo() ? "Redone" : "Nothing to redo"); break;
        case "settings": settings(); break;
        case "options": options(); break;
        case "quit": return false;
        case "": break;
        default: System.out.println(HELP);
      }
    } catch (RuntimeException e) {
      System.out.println("Failed: " + e);
    }
    return true;
  }

  private String where(VirtualFile file, int start, int end) {
    Document document = FileDocumentManager.getInstance().getDocument(file);
    return project.getBaseDir().toPath().relativize(file.toFile().toPath()) + ":"
        + (document.getLineNumber(start) + 1) + "-" + (document.getLineNumber(end) + 1);
  }

  /** Runs the inspections on the file, or on every file, and prints the problems numbered. */
  public List<ProblemDescriptor> inspect(String path) {
    FileBasedIndex.getInstance().refresh();
    problems.clear();
    List<VirtualFile> files = path == null ? ProjectFileIndex.getInstance(project).getContentFiles()
                                           : List.of(new VirtualFile(new File(project.getBaseDir(), path)));
    // Made with new in this stub, whereas the platform's InspectionManager is abstract and is got
    // through InspectionManager.getInstance(project).
    InspectionManager manager = new InspectionManager(project);
    for (VirtualFile file : files) {
      PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
      if (psiFile == null) continue;
      for (LocalInspectionTool tool : InspectionProjectProfileManager.getInstance(project).getCurrentProfile().getTools()) {
        // Only checkFile is called, so a tool that reports through buildVisitor alone finds
        // nothing here, unlike the platform's inspection pass, which visits the file's elements
        // with the tool's visitor.
        ProblemDescriptor[] found = tool.checkFile(psiFile, manager, false);
        for (ProblemDescriptor problem : found == null ? new ProblemDescriptor[0] : found) {
          problems.add(problem);
          System.out.println(problems.size() + ". " + where(file, problem.getTextRange().getStartOffset(),
              problem.getTextRange().getEndOffset()) + " " + problem.getDescriptionTemplate());
          // getFixes gives a list in this stub, where the platform's problem descriptor gives an
          // array of QuickFix.
          for (int i = 0; i < problem.getFixes().size(); i++) {
            System.out.println("   fix " + problems.size() + " " + (i + 1) + ": " + problem.getFixes().get(i).getName());
          }
        }
      }
    }
    if (problems.isEmpty()) System.out.println("No problems found");
    return new ArrayList<>(problems);
  }

  private void fix(int problemNumber, int fixNumber) {
    ProblemDescriptor problem = problems.get(problemNumber - 1);
    LocalQuickFix fix = problem.getFixes().get(fixNumber - 1);
    fix.applyFix(project, problem);
    System.out.println("Applied: " + fix.getName());
  }

  private boolean headless() {
    if (GraphicsEnvironment.isHeadless()) System.out.println("This needs a display: see the README");
    return GraphicsEnvironment.isHeadless();
  }

  /** The settings page in a window with OK, Cancel and Apply. */
  private void settings() {
    if (headless()) return;
    for (var extension : Host.extensions("com.intellij.applicationConfigurable")) {
      Configurable configurable = (Configurable) Host.create(extension.getAttributeValue("instance"), project);
      new SettingsWindow(configurable).show();
    }
  }

  /** The inspections' options over a copy of the profile, saved and read back on OK. */
  private void options() {
    if (headless()) return;
    InspectionProfileImpl profile = InspectionProjectProfileManager.getInstance(project).getCurrentProfile();
    InspectionProfileImpl copy = new InspectionProfileImpl(profile.getFile());
    for (LocalInspectionTool tool : copy.getTools()) {
      DialogWrapper dialog = new DialogWrapper(project, true) {
        {
          setTitle("Inspection options: " + tool.getShortName());
          init();
        }

        @Override protected JComponent createCenterPanel() { return tool.createOptionsPanel(); }
      };
      if (dialog.showAndGet()) {
        copy.save();
        profile.load();
      }
    }
  }
}
