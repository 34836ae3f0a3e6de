/*
 * Scan request that passes executors, tasks and enumerators to ScanRequest and adds a label and a
 * recursive flag, both fixed at construction.
 */
package app.oas.scan;

import app.core.ScanController.ScanRequest;
import com.zenrivio.dsf.scan.core.ContentEnumerator;
import com.zenrivio.dsf.scan.core.ScanExecutor;
import com.zenrivio.dsf.scan.core.ScanTask2;

import java.util.LinkedList;

public final class ScanConfig2 extends ScanRequest {
    public final String label;
    public final boolean recursive;

    public ScanConfig2(String label, LinkedList<ScanExecutor> executors, LinkedList<ScanTask2> tasks, LinkedList<ContentEnumerator> enumerators, boolean recursive) {
        super(executors, tasks, enumerators);

        this.label = label;
        this.recursive = recursive;
    }
}
