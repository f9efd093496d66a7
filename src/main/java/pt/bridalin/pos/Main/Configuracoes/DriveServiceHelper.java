package pt.bridalin.pos.Main.Configuracoes;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Uploads the database backups to Google Drive through the Drive client built after the sign-in
 * (Menu.handleSignInResult). Each call runs on its own background thread and returns the Task the
 * caller listens to.
 */
public class DriveServiceHelper {
    private final Executor mExecutor = Executors.newSingleThreadExecutor();
    private final Drive mDriveService;

    public DriveServiceHelper(Drive driveService) {
        mDriveService = driveService;
    }

    /**
     * Creates a new file in the Drive space of the app (scope drive.file) with the name and the
     * content of the local file at path; the task's result is the id Drive gives it.
     */
    public Task<String> saveFile(String path) {
        return Tasks.call(mExecutor, () -> {
            java.io.File local = new java.io.File(path);
            File metadata = new File().setName(local.getName()).setMimeType("application/octet-stream");
            File file = mDriveService.files()
                    .create(metadata, new FileContent("application/octet-stream", local))
                    .setFields("id")
                    .execute();
            return file.getId();
        });
    }
}
