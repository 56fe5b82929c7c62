-- the customer's SQL database (an outside server; here an embedded database that the connection settings of
-- DbPoolSum and DbPool make in the user's home and run this script on at each connect): the BOM draft table that
-- ProcessResourcesToTableCommand reads and updates and DbPoolSum.executeInsertSql fills, with the draft rows of the
-- car model 50HS502 (made once, while the table is empty); and the result logs of the SAP transfers that
-- ConnectionSapUtil writes (GD_SENDORDERBOMTOSAP_LOG of the BOM transfer, GD_SENDPARTSDATATOSAP_LOG of the material
-- transfer), a row for each row SAP returns.
CREATE TABLE IF NOT EXISTS GD_ORDERBOM_DATA (carModel VARCHAR(64), parentID VARCHAR(64), id VARCHAR(64),
  bl_formula VARCHAR(255), bl_item_type VARCHAR(64), bl_sequence_no VARCHAR(32), uid VARCHAR(64), hierarchy VARCHAR(32),
  bl_quantity VARCHAR(32), psqy VARCHAR(64), scqy VARCHAR(64), psgw VARCHAR(64), scgw VARCHAR(64),
  bl_item_object_name VARCHAR(255), sjzl VARCHAR(64), mz VARCHAR(64), wlfl VARCHAR(64), dw VARCHAR(32), jcjwlh VARCHAR(64),
  sfqdj VARCHAR(32));
INSERT INTO GD_ORDERBOM_DATA SELECT * FROM (VALUES
  ('50HS502', '50HS502', 'M-100', '', 'Gd6_XZMKC', '10', 'jl-m-100', '1', '1', '', '', '', '', '车身模块', '', '', '', 'EA', '', 'N'),
  ('50HS502', '50HS502', 'P-200', '', 'Gd6_Parts', '20', 'jl-p-200', '1', '1', '', 'A01', '', 'W01', '前围板', '1.2', '', '', 'EA', '', 'N'),
  ('50HS502', 'jl-m-100', 'P-210', '', 'Gd6_Parts', '10', 'jl-p-210', '2', '2', '', '', '', '', '门槛加强板', '0.8', '', '', 'EA', '', 'N'),
  ('50HS502', 'jl-p-200', 'B-300', '', 'Gd6_BZJ', '10', 'jl-b-300', '2', '4', '', '', '', '', '标准螺栓', '0.1', '', '', 'EA', '', 'N'))
  WHERE NOT EXISTS (SELECT 1 FROM GD_ORDERBOM_DATA);
CREATE TABLE IF NOT EXISTS GD_SENDORDERBOMTOSAP_LOG (uid VARCHAR(64), MATNR VARCHAR(64), WERKS VARCHAR(64),
  STLAN VARCHAR(64), STALT VARCHAR(64), VBELN VARCHAR(64), VBPOS VARCHAR(64), BMENG VARCHAR(32), POSNR VARCHAR(64),
  POSTP VARCHAR(64), IDNRK VARCHAR(64), MENGE VARCHAR(32), MEINS VARCHAR(32), POTX1 VARCHAR(255), POTX2 VARCHAR(255),
  STATE VARCHAR(64), ERRMSG VARCHAR(255), sendTime VARCHAR(32), remark VARCHAR(255), handler VARCHAR(64));
CREATE TABLE IF NOT EXISTS GD_SENDPARTSDATATOSAP_LOG (uid VARCHAR(64), MATNR VARCHAR(64), MBRSH VARCHAR(64),
  WERKS VARCHAR(64), MTART VARCHAR(64), MAKTX VARCHAR(255), MEINS VARCHAR(32), SPART VARCHAR(64), MATKL VARCHAR(64),
  BISMT VARCHAR(64), ZEINR VARCHAR(64), KZKFG VARCHAR(64), LABOR VARCHAR(64), GROES VARCHAR(64), FERTH VARCHAR(64),
  NORMT VARCHAR(64), BRGEW VARCHAR(32), NTGEW VARCHAR(32), GEWEI VARCHAR(32), AESZN VARCHAR(64), ZMARK VARCHAR(64),
  ZERRMSG VARCHAR(255), sendTime VARCHAR(32), action VARCHAR(32), remark VARCHAR(255), handler VARCHAR(64));
