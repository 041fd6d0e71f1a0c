-- standin.sql: schema and seed data of the stand-in backend (stubs/server/standin/StandInServer.java).
-- StandInServer runs this file once per start, into a fresh in-memory H2 database.
-- The tables follow spec/server.md section 5; every answer of the stand-in is computed from them.
--
-- DATES. Dates are 'yyyyMMdd' text, timestamps 'yyyy-MM-dd HH:mm:ss' text, as in server.md section 5.
-- The app and the tests use the real current date, so the seed rows are written with RELATIVE date
-- codes that the end of this file turns into real dates at load time (from CURRENT_DATE):
--     'D0'      today               'D-3'    three days ago            'D5'  in five days
--     'M0/05'   5th of this month   'M-1/25' 25th of last month        'M2/10' 10th in two months
-- A timestamp is a code, a space and a time: 'D-2 09:10:00'. Plain dates such as '20190107' stay.
-- A few rows in January 2019 serve the screens that always ask for 20190101..20190131 (server.md 0.3).
--
-- LOGIN (E1 matches the phone number, digits only):
--   phone        SELLERCD EMPID name     MANAGELV PRIVACY_AGREE  notes
--   01010000000  1001     09    박사장    0        Y              owner; approver of documents
--   01011110000  1001     01    김영업    1        Y              salesman, has the car (12가3456), oil rows
--   01022220000  1001     02    이부장    2        Y              first approver of most documents
--   01033330000  1001     03    최사원    3        Y              sees only his customers 08082 08083 08087
--   01044440000  1001     04    정신입    3        N              privacy not agreed; customer 08089
--   01055550000  1001     05    한지훈    2        Y              same phone as below: two records,
--   01055550000  1002     01    한지훈    0        Y              so login shows the picker
--
-- KEY IDS (seller 1001):
--   customers 08079 가나주점 G (main: rentals R1, supports, docs)  08080 다라호프 I (rental R2, a return today)
--             08081 마바식당 N   08082 사아마트 W   08083 자차포차 NO (no sales in 90 days)
--             08084 카타주막 S STOPCLS 0 (stopped)   08085 파하노래방 G STOPCLS 3 (closed)
--             08086 한빛횟집 G (no sales in 90 days)   08087 동백식당 N   08088 서울슈퍼 G (rental R3 made today)
--             08089 뉴욕바 I (employee 04)
--   makers    2001 하이트진로  2002 오비맥주  2003 롯데칠성음료  2004 국순당
--   products  P1001 카스 500 (USECLS 2 공용)  P1002 카스 생맥주 20L  P1003 테라 500  P1004 하이트 355캔 (USECLS 3)
--             P2001 참이슬 후레쉬 360  P2002 처음처럼 360  P2003 진로 360  P3001 스카치블루 450  P4001 매화수 300
--             P4002 순하리 360  P5001 청하 300  P9001 국순당 생막걸리 750  P9002 백세주 375 (stock 0)
--   bottles   B01 소주공병 GONG  B02 맥주공병 GONG  B03 생맥주통 STONG  B04 탄산가스통 CO2  B05 플라스틱상자 YONG
--   docs      100001 type 1 U (approvers 02, 09)   100002 type 1 A (02 approved, 09 pending)   100003 type 1 R (by 03)
--             100004 type 1 S draft of 01          100005 type 4 E                              100006 type 4 D (by 03)
--             100007 type 1 U by 02 (approver 09)
--   schedules this month: day 03 S/01, 05 O/02, 10 O/01 + O/02 (two shared notes), 15 S/01 twice,
--             20 S/03, 25 O/09, today S/01 and S/02; last month 15 S/01, 20 O/09.
--   oil       employee 01: two rows today, one 3 and one 10 days ago.
-- TODAY (D0) rows, for the screens that default to today..today: sales S119..S127 (S122 is a return of 20
--   P2001 by 08080), purchases I58..I63, payments C39..C44 (CARD, BANK, CASH), maker payment M21 (2001),
--   expenses X6 X7, empties E78..E81 (HOI) E82 E83 (BAN), warehouse gap WX4, support J6, loan R3 (08088),
--   repayment of R1 plan 6, schedules 11 12, document 100007, oil 3 4.
-- Seller 1002 has one customer, maker, product, two sales and one schedule, to check that data stays per seller.

-- ------------------------------------------------------------------ schema

CREATE TABLE meta (TODAY VARCHAR(8) NOT NULL);   -- the server's clock for "today" (server.md 0.3)

CREATE TABLE prodTypes (PRODTYPE VARCHAR(2) PRIMARY KEY, NAME VARCHAR(40) NOT NULL);
CREATE TABLE useCls (USECLS VARCHAR(1) PRIMARY KEY, NAME VARCHAR(20) NOT NULL);
CREATE TABLE oilTypes (CODE VARCHAR(2) PRIMARY KEY, CODE_NAME VARCHAR(20) NOT NULL);

CREATE TABLE sellers (
  SELLERCD VARCHAR(10) PRIMARY KEY, BIZ_NO VARCHAR(20) NOT NULL, BIZ_FNM VARCHAR(60) NOT NULL);

CREATE TABLE employees (
  SELLERCD VARCHAR(10) NOT NULL, EMPID VARCHAR(10) NOT NULL,
  MANAGENAME VARCHAR(40) NOT NULL, MANAGEPOSITION VARCHAR(20) DEFAULT '' NOT NULL,
  MANAGELV VARCHAR(1) NOT NULL,                 -- 0..4, gates the menus
  PHONE VARCHAR(20) DEFAULT '' NOT NULL,         -- login id
  PRIVACY_AGREE VARCHAR(1) DEFAULT 'N' NOT NULL,
  IS_SALES VARCHAR(1) DEFAULT 'N' NOT NULL,      -- listed in 영업집계 (E23)
  CARNO VARCHAR(20) DEFAULT '' NOT NULL, CAR_INSPECT_DAY VARCHAR(8) DEFAULT '' NOT NULL,
  CAR_OIL_CHECK_KM INT DEFAULT 0 NOT NULL,
  PRIMARY KEY (SELLERCD, EMPID));

CREATE TABLE customers (
  SELLERCD VARCHAR(10) NOT NULL, CUSTID VARCHAR(10) NOT NULL, CUSTNAME VARCHAR(60) NOT NULL,
  BOSSNAME VARCHAR(40) DEFAULT '' NOT NULL, ADDRESS VARCHAR(200) DEFAULT '' NOT NULL,
  COMPANYNO VARCHAR(20) DEFAULT '' NOT NULL, PHONE VARCHAR(20) DEFAULT '' NOT NULL, FAX VARCHAR(20),
  UPTAE VARCHAR(40) DEFAULT '' NOT NULL, JONGMOK VARCHAR(40) DEFAULT '' NOT NULL,
  UPJONG VARCHAR(40) DEFAULT '' NOT NULL, BEERCLS VARCHAR(20) DEFAULT '' NOT NULL,
  COLLECTCLS VARCHAR(20) DEFAULT '' NOT NULL, OPENDATE VARCHAR(8) DEFAULT '' NOT NULL,
  NOTE VARCHAR(400) DEFAULT '' NOT NULL,
  USECLS VARCHAR(1) DEFAULT '0' NOT NULL,        -- price class: 0 일반 -> PRICE0, 1 유흥 -> PRICE1
  MANAGEEMPCD VARCHAR(10) NOT NULL,              -- responsible salesperson (EMPID)
  STATUS VARCHAR(2) DEFAULT 'NO' NOT NULL,       -- G I N W NO S, written by E8/E9
  STOPCLS VARCHAR(1) DEFAULT '1' NOT NULL,       -- 1 trading, 0 stopped, 3 closed (0/3 shown red)
  CYCLE VARCHAR(20) DEFAULT '' NOT NULL,         -- collection cycle text (E33)
  COMMENT1 VARCHAR(400) DEFAULT '' NOT NULL, COMMENT2 VARCHAR(400) DEFAULT '' NOT NULL,
  ADMIN1 VARCHAR(100) DEFAULT '' NOT NULL, ADMIN2 VARCHAR(100) DEFAULT '' NOT NULL, ADMIN3 VARCHAR(100) DEFAULT '' NOT NULL,
  MANAGER1 VARCHAR(100) DEFAULT '' NOT NULL, MANAGER2 VARCHAR(100) DEFAULT '' NOT NULL, MANAGER3 VARCHAR(100) DEFAULT '' NOT NULL,
  OPEN_BOND BIGINT DEFAULT 0 NOT NULL,           -- receivable before the first transaction
  PRIMARY KEY (SELLERCD, CUSTID));

CREATE TABLE makers (
  SELLERCD VARCHAR(10) NOT NULL, MAKERID VARCHAR(10) NOT NULL, MAKERNAME VARCHAR(60) NOT NULL,
  COMPANYNO VARCHAR(20) DEFAULT '' NOT NULL,
  OPEN_PAYABLE BIGINT DEFAULT 0 NOT NULL,        -- payable before the first transaction
  PRIMARY KEY (SELLERCD, MAKERID));

CREATE TABLE bottles (                           -- empties and crates that carry a deposit
  SELLERCD VARCHAR(10) NOT NULL, BOTTLEID VARCHAR(10) NOT NULL, PRODNAME VARCHAR(60) NOT NULL,
  KIND VARCHAR(5) NOT NULL,                      -- GONG 공병 | YONG 상자/용기 | STONG 생맥주통 | CO2 탄산가스통
  VOL VARCHAR(10) DEFAULT '' NOT NULL, VOLCLS VARCHAR(5) DEFAULT '' NOT NULL, USECLS VARCHAR(1) DEFAULT '0' NOT NULL,
  BONUNIT INT DEFAULT 1 NOT NULL, DEPOSIT INT DEFAULT 0 NOT NULL, FEE INT DEFAULT 0 NOT NULL,
  OPEN_J INT DEFAULT 0 NOT NULL,                 -- opening system (전산) count
  OPEN_W INT DEFAULT 0 NOT NULL,                 -- opening warehouse (창고) count
  PRIMARY KEY (SELLERCD, BOTTLEID));

CREATE TABLE products (
  SELLERCD VARCHAR(10) NOT NULL, PRODID VARCHAR(10) NOT NULL, PRODNAME VARCHAR(60) NOT NULL,
  PRODTYPE VARCHAR(2) NOT NULL, MAKERID VARCHAR(10) NOT NULL,
  VOL VARCHAR(10) DEFAULT '' NOT NULL, VOLCLS VARCHAR(5) DEFAULT '' NOT NULL,
  USECLS VARCHAR(1) DEFAULT '0' NOT NULL,        -- 0 일반, 1 유흥, 2 공용, 3 할인매장
  BONUNIT INT DEFAULT 1 NOT NULL,                -- bottles per box
  PRICE0 INT NOT NULL, PRICE1 INT NOT NULL,      -- sales supply price per bottle for customer class 0 / 1
  BUYPRICE INT NOT NULL,                         -- purchase supply price per bottle (standard cost)
  BOTTLEID VARCHAR(10),                          -- deposit bottle (GONGBO per bottle), or NULL
  CRATEID VARCHAR(10),                           -- deposit crate (YONGBO per box), or NULL
  PRODSTOCK INT DEFAULT 0 NOT NULL,              -- 적정재고 in bottles
  OPEN_STOCK INT DEFAULT 0 NOT NULL, OPEN_W INT DEFAULT 0 NOT NULL,   -- opening system / warehouse stock
  STARTDATE VARCHAR(8) DEFAULT '' NOT NULL,      -- price effective date
  PRIMARY KEY (SELLERCD, PRODID));

-- Transactions. QTY in bottles; a negative sales QTY is a return (반품). UNIT NULL = the list price.
CREATE TABLE sales (ID VARCHAR(12) PRIMARY KEY, SELLERCD VARCHAR(10) NOT NULL, WORKDATE VARCHAR(8) NOT NULL,
  CUSTID VARCHAR(10) NOT NULL, EMPID VARCHAR(10) NOT NULL, PRODID VARCHAR(10) NOT NULL, QTY INT NOT NULL, UNIT INT);
CREATE TABLE purchases (ID VARCHAR(12) PRIMARY KEY, SELLERCD VARCHAR(10) NOT NULL, WORKDATE VARCHAR(8) NOT NULL,
  MAKERID VARCHAR(10) NOT NULL, PRODID VARCHAR(10) NOT NULL, QTY INT NOT NULL, UNIT INT);
CREATE TABLE payments (ID VARCHAR(12) PRIMARY KEY, SELLERCD VARCHAR(10) NOT NULL, WORKDATE VARCHAR(8) NOT NULL,
  CUSTID VARCHAR(10) NOT NULL, EMPID VARCHAR(10) NOT NULL,
  METHOD VARCHAR(4) NOT NULL,                    -- CASH | CARD | BANK
  AMOUNT BIGINT NOT NULL, ACCOUNTNAME VARCHAR(40) DEFAULT '' NOT NULL, MEMO VARCHAR(200) DEFAULT '' NOT NULL);
CREATE TABLE makerPayments (ID VARCHAR(12) PRIMARY KEY, SELLERCD VARCHAR(10) NOT NULL, WORKDATE VARCHAR(8) NOT NULL,
  MAKERID VARCHAR(10) NOT NULL, AMOUNT BIGINT NOT NULL,
  ACCOUNTNAME VARCHAR(40) DEFAULT '' NOT NULL, MEMO VARCHAR(200) DEFAULT '' NOT NULL);
CREATE TABLE expenses (ID VARCHAR(12) PRIMARY KEY, SELLERCD VARCHAR(10) NOT NULL, WORKDATE VARCHAR(8) NOT NULL,
  EMPID VARCHAR(10) NOT NULL, ACCOUNTNAME VARCHAR(40) NOT NULL, MEMO VARCHAR(200) DEFAULT '' NOT NULL, AMOUNT BIGINT NOT NULL);
CREATE TABLE empties (ID VARCHAR(12) PRIMARY KEY, SELLERCD VARCHAR(10) NOT NULL, WORKDATE VARCHAR(8) NOT NULL,
  DIR VARCHAR(3) NOT NULL,                       -- HOI collected from a customer, BAN returned to a maker
  CUSTID VARCHAR(10), MAKERID VARCHAR(10), EMPID VARCHAR(10), BOTTLEID VARCHAR(10) NOT NULL, QTY INT NOT NULL);
CREATE TABLE warehouseLog (ID VARCHAR(12) PRIMARY KEY, SELLERCD VARCHAR(10) NOT NULL, WORKDATE VARCHAR(8) NOT NULL,
  ITEMID VARCHAR(10) NOT NULL,                   -- PRODID or BOTTLEID
  IP INT DEFAULT 0 NOT NULL, CHUL INT DEFAULT 0 NOT NULL);
CREATE TABLE supports (ID VARCHAR(12) PRIMARY KEY, SELLERCD VARCHAR(10) NOT NULL, WORKDATE VARCHAR(8) NOT NULL,
  CUSTID VARCHAR(10) NOT NULL, EMPID VARCHAR(10) NOT NULL, JIPRODCLSNAME VARCHAR(40) NOT NULL,
  CNT INT NOT NULL, PRICE BIGINT NOT NULL);     -- PRICE = amount of the row
CREATE TABLE rentals (RENTALID VARCHAR(12) PRIMARY KEY, SELLERCD VARCHAR(10) NOT NULL, CUSTID VARCHAR(10) NOT NULL,
  LOANDATE VARCHAR(8) NOT NULL, COST BIGINT NOT NULL);
CREATE TABLE rentalPlans (RENTALID VARCHAR(12) NOT NULL, SEQ INT NOT NULL, PLANDATE VARCHAR(8) NOT NULL,
  PLANPRICE BIGINT NOT NULL,
  EXPIREDATE VARCHAR(8) DEFAULT '' NOT NULL,     -- '' while unpaid
  EXPIREPRICE BIGINT DEFAULT 0 NOT NULL,         -- 0 while unpaid
  PRIMARY KEY (RENTALID, SEQ));

-- Written by the app.
CREATE TABLE schedules (IDX INT PRIMARY KEY, SELLERCD VARCHAR(10) NOT NULL, WORKDATE VARCHAR(8) NOT NULL,
  EMP_CD VARCHAR(10) NOT NULL,
  TYPE VARCHAR(1) NOT NULL,                      -- S personal (내 일정), O shared (공용일정)
  NOTE VARCHAR(1000) DEFAULT '' NOT NULL, REGDATE VARCHAR(19) DEFAULT '' NOT NULL);
CREATE TABLE docs (PAPER_NO VARCHAR(12) PRIMARY KEY, SELLERCD VARCHAR(10) NOT NULL,
  TYPE VARCHAR(1) NOT NULL,                      -- 1 기안서, 4 일지 (0, 2, 3 unreachable)
  WRITE_EMP_ID VARCHAR(10) NOT NULL, CUSTID VARCHAR(10),
  SUBJECT VARCHAR(200) DEFAULT '' NOT NULL, CONTENTS VARCHAR(100000) DEFAULT '' NOT NULL,
  STATUS VARCHAR(1) NOT NULL,                    -- S draft, U 미결, A 승인 (in progress), E 완결, D 보류, R 반려
  REG_DATE VARCHAR(19) DEFAULT '' NOT NULL, REQUEST_DAY VARCHAR(8) DEFAULT '' NOT NULL);
CREATE TABLE docApprovals (PAPER_NO VARCHAR(12) NOT NULL, SEQ INT NOT NULL, APPROVAL_CD VARCHAR(10) NOT NULL,
  STATUS VARCHAR(1) DEFAULT 'N' NOT NULL,        -- N 미결, A, D, R
  APPROVAL_DATE VARCHAR(16) DEFAULT '' NOT NULL, -- 'yyyy-MM-dd HH:mm' or ''
  PRIMARY KEY (PAPER_NO, SEQ));
CREATE TABLE docComments (ID INT GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY, PAPER_NO VARCHAR(12) NOT NULL,
  COMMENT_REG_DATE VARCHAR(19) NOT NULL, COMMENT_EMP_ID VARCHAR(10) NOT NULL, NOTE VARCHAR(4000) DEFAULT '' NOT NULL);
CREATE TABLE oil (OIL_SEQ INT PRIMARY KEY, SELLERCD VARCHAR(10) NOT NULL, EMPID VARCHAR(10) NOT NULL,
  OIL_DATE VARCHAR(8) NOT NULL, OIL_TYPE VARCHAR(2) NOT NULL,
  OIL_LITER DECIMAL(8,2) DEFAULT 0 NOT NULL, OIL_PAY BIGINT DEFAULT 0 NOT NULL, OIL_KM INT DEFAULT 0 NOT NULL,
  OIL_MEMO VARCHAR(400) DEFAULT '' NOT NULL, CARNO VARCHAR(20) DEFAULT '' NOT NULL);

-- ------------------------------------------------------------------ lookups and master data

INSERT INTO meta VALUES (FORMATDATETIME(CURRENT_DATE, 'yyyyMMdd'));

INSERT INTO prodTypes VALUES ('1','맥주'),('2','소주'),('3','브랜디'),('4','리큐르'),('5','청주'),('9','기타주류');
INSERT INTO useCls VALUES ('0','일반'),('1','유흥'),('2','공용'),('3','할인매장');
INSERT INTO oilTypes VALUES ('01','휘발유'),('02','경유'),('03','LPG'),('09','기타');

INSERT INTO sellers VALUES
('1001','123-45-67890','(주)한빛주류'),
('1002','234-56-78901','(주)동해주류상사');

INSERT INTO employees (SELLERCD, EMPID, MANAGENAME, MANAGEPOSITION, MANAGELV, PHONE, PRIVACY_AGREE, IS_SALES,
                       CARNO, CAR_INSPECT_DAY, CAR_OIL_CHECK_KM) VALUES
('1001','09','박사장','대표','0','01010000000','Y','N','','',0),
('1001','01','김영업','과장','1','01011110000','Y','Y','12가3456','M3/28',85000),
('1001','02','이부장','부장','2','01022220000','Y','Y','','',0),
('1001','03','최사원','사원','3','01033330000','Y','Y','','',0),
('1001','04','정신입','사원','3','01044440000','N','Y','','',0),
('1001','05','한지훈','대리','2','01055550000','Y','N','','',0),
('1002','01','한지훈','대표','0','01055550000','Y','Y','','',0);

INSERT INTO customers (SELLERCD, CUSTID, CUSTNAME, BOSSNAME, ADDRESS, COMPANYNO, PHONE, FAX, UPTAE, JONGMOK, UPJONG,
                       BEERCLS, COLLECTCLS, OPENDATE, NOTE, USECLS, MANAGEEMPCD, STATUS, STOPCLS, CYCLE,
                       COMMENT1, COMMENT2, OPEN_BOND) VALUES
('1001','08079','가나주점','홍길동','서울시 마포구 독막로 12','111-22-33333','0231234567',NULL,'음식점','주점','일반음식점','유흥','현금','20190301','단골 업소','1','01','G','1','월 2회','냉장고 점검 요망','',1200000),
('1001','08080','다라호프','김철수','서울시 마포구 양화로 45','111-22-33334','0232345678','0232345679','음식점','호프','일반음식점','유흥','카드','20200515','','1','01','I','1','주 1회','대여금 상환 독촉','',800000),
('1001','08081','마바식당','이영희','서울시 서대문구 연희로 7','111-22-33335','0233456789',NULL,'음식점','한식','일반음식점','일반','계좌이체','20210110','','0','02','N','1','월 1회','','',200000),
('1001','08082','사아마트','박민수','서울시 은평구 통일로 100','111-22-33336','0234567890',NULL,'소매','슈퍼마켓','소매점','일반','계좌이체','20180820','','0','03','W','1','월 2회','결제 지연 주의','',400000),
('1001','08083','자차포차','최지은','서울시 은평구 연서로 3','111-22-33337','01098765432',NULL,'음식점','포장마차','일반음식점','유흥','현금','20220402','','1','03','NO','1','월 1회','','',150000),
('1001','08084','카타주막','정대호','서울시 마포구 성미산로 21','111-22-33338','0235678901',NULL,'음식점','주점','일반음식점','일반','현금','20170605','거래 정지','0','02','S','0','월 1회','','',800000),
('1001','08085','파하노래방','강수진','서울시 서대문구 신촌로 88','111-22-33339','',NULL,'서비스','노래방','노래연습장','유흥','현금','20160301','폐업','1','01','G','3','','','',0),
('1001','08086','한빛횟집','윤상호','서울시 마포구 망원로 5','111-22-33340','0236789012',NULL,'음식점','횟집','일반음식점','일반','카드','20230911','','0','02','G','1','월 1회','','',120000),
('1001','08087','동백식당','임동백','서울시 은평구 진관로 9','111-22-33341','0237890123',NULL,'음식점','한식','일반음식점','일반','현금','20240105','신규 업소','0','03','N','1','주 1회','','',300000),
('1001','08088','서울슈퍼','서민준','서울시 마포구 월드컵로 150','111-22-33342','0238901234',NULL,'소매','슈퍼마켓','소매점','일반','카드','20191201','','0','01','G','1','월 2회','','',250000),
('1001','08089','뉴욕바','오세훈','서울시 마포구 와우산로 30','111-22-33343','0239012345',NULL,'음식점','바','유흥주점','유흥','계좌이체','20220720','','1','04','I','1','월 1회','','',350000),
('1002','09001','동해식당','배동해','강원도 강릉시 경강로 1','222-33-44444','0331112222',NULL,'음식점','한식','일반음식점','일반','현금','20200101','','0','01','G','1','월 1회','','',100000);
-- 08079's contacts as 고객관리 saved them (E9, E10)
UPDATE customers SET ADMIN1 = '홍길동', ADMIN2 = '0231234567' WHERE SELLERCD = '1001' AND CUSTID = '08079';

INSERT INTO makers VALUES
('1001','2001','하이트진로','120-81-00001',3000000),
('1001','2002','오비맥주','120-81-00002',1500000),
('1001','2003','롯데칠성음료','120-81-00003',800000),
('1001','2004','국순당','120-81-00004',0),
('1002','3001','동해양조','220-81-00001',500000);

INSERT INTO bottles VALUES
('1001','B01','소주공병','GONG','360','ml','0',30,100,33,500,480),
('1001','B02','맥주공병','GONG','500','ml','0',20,130,40,400,400),
('1001','B03','생맥주통','STONG','20','L','1',1,30000,0,10,10),
('1001','B04','탄산가스통','CO2','5','kg','1',1,20000,0,5,4),
('1001','B05','플라스틱상자','YONG','','','0',1,2400,100,50,50);

INSERT INTO products (SELLERCD, PRODID, PRODNAME, PRODTYPE, MAKERID, VOL, VOLCLS, USECLS, BONUNIT, PRICE0, PRICE1, BUYPRICE,
                      BOTTLEID, CRATEID, PRODSTOCK, OPEN_STOCK, OPEN_W, STARTDATE) VALUES
('1001','P1001','카스 500','1','2002','500','ml','2',20,1200,1300,1050,'B02','B05',400,300,300,'M-3/01'),
('1001','P1002','카스 생맥주 20L','1','2002','20','L','1',1,45000,48000,40000,'B03',NULL,20,10,10,'M-3/01'),
('1001','P1003','테라 500','1','2001','500','ml','0',20,1150,1250,1000,'B02','B05',300,200,195,'M-3/01'),
('1001','P1004','하이트 355캔','1','2001','355','ml','3',24,900,950,780,NULL,NULL,240,240,240,'M-2/01'),
('1001','P2001','참이슬 후레쉬 360','2','2001','360','ml','1',20,1100,1200,950,'B01','B05',400,300,300,'M-3/01'),
('1001','P2002','처음처럼 360','2','2003','360','ml','0',20,1080,1180,940,'B01','B05',300,300,298,'M-3/01'),
('1001','P2003','진로 360','2','2001','360','ml','1',20,1120,1220,960,'B01','B05',200,200,200,'M-1/01'),
('1001','P3001','스카치블루 450','3','2003','450','ml','1',6,25000,28000,22000,NULL,NULL,36,30,30,'M-3/01'),
('1001','P4001','매화수 300','4','2001','300','ml','0',24,1500,1600,1300,NULL,NULL,96,48,48,'M-3/01'),
('1001','P4002','순하리 360','4','2003','360','ml','0',20,1300,1400,1150,'B01','B05',100,100,100,'M-3/01'),
('1001','P5001','청하 300','5','2003','300','ml','0',20,1600,1700,1400,NULL,NULL,200,100,100,'M-3/01'),
('1001','P9001','국순당 생막걸리 750','9','2004','750','ml','0',20,1200,1300,1000,NULL,NULL,100,60,60,'M-3/01'),
('1001','P9002','백세주 375','9','2004','375','ml','1',24,2500,2700,2100,NULL,NULL,48,0,0,'M-3/01'),
('1002','P7001','동해 막걸리 750','9','3001','750','ml','0',20,1100,1200,900,NULL,NULL,100,100,100,'M-3/01');

-- ------------------------------------------------------------------ transactions
-- The bulk rows below were drawn once, by hand-tuned rules: every customer is visited on a cadence, pays about
-- 90% of what it owes every second visit, returns empties every fourth visit; makers deliver every two weeks
-- and are paid every two weeks; empties go back to the makers every two weeks.

-- sales (S1..): the return of today is S122 (08080, P2001, -20); an older return is on D-8 (08081).
INSERT INTO sales (ID, SELLERCD, WORKDATE, CUSTID, EMPID, PRODID, QTY, UNIT) VALUES
('S1','1001','D-120','08083','03','P2001',20,NULL),
('S2','1001','D-110','08085','01','P2001',40,NULL),
('S3','1001','D-100','08085','01','P1001',60,NULL),
('S4','1001','D-95','08086','02','P2002',40,NULL),
('S5','1001','D-88','08079','01','P2001',60,NULL),
('S6','1001','D-84','08079','01','P1002',1,NULL),
('S7','1001','D-84','08080','01','P2001',20,NULL),
('S8','1001','D-84','08080','01','P3001',5,NULL),
('S9','1001','D-84','08081','02','P1003',20,NULL),
('S10','1001','D-84','08081','02','P2002',40,NULL),
('S11','1001','D-84','08088','01','P4002',40,NULL),
('S12','1001','D-81','08082','03','P1004',72,NULL),
('S13','1001','D-81','08082','03','P4001',24,NULL),
('S14','1001','D-81','08087','03','P2001',20,NULL),
('S15','1001','D-81','08087','03','P9002',48,NULL),
('S16','1001','D-80','08079','01','P2003',40,NULL),
('S17','1001','D-80','08084','02','P1001',40,NULL),
('S18','1001','D-78','08081','02','P2002',20,NULL),
('S19','1001','D-78','08081','02','P5001',20,NULL),
('S20','1001','D-77','08080','01','P1002',3,NULL),
('S21','1001','D-76','08079','01','P2003',40,NULL),
('S22','1001','D-76','08089','04','P1001',20,NULL),
('S23','1001','D-76','08089','04','P3001',4,NULL),
('S24','1001','D-72','08079','01','P1001',60,NULL),
('S25','1001','D-72','08079','01','P1002',3,NULL),
('S26','1001','D-72','08081','02','P1003',40,NULL),
('S27','1001','D-72','08082','03','P2002',20,NULL),
('S28','1001','D-72','08088','01','P1003',40,NULL),
('S29','1001','D-72','08088','01','P1004',24,NULL),
('S30','1001','D-71','08087','03','P9002',24,NULL),
('S31','1001','D-70','08080','01','P1002',1,NULL),
('S32','1001','D-70','08080','01','P2001',20,NULL),
('S33','1001','D-70','08084','02','P2001',60,NULL),
('S34','1001','D-68','08079','01','P1002',2,NULL),
('S35','1001','D-66','08081','02','P5001',20,NULL),
('S36','1001','D-64','08079','01','P2001',20,NULL),
('S37','1001','D-63','08080','01','P3001',4,NULL),
('S38','1001','D-63','08082','03','P9001',40,NULL),
('S39','1001','D-61','08087','03','P2001',20,NULL),
('S40','1001','D-61','08089','04','P1001',60,NULL),
('S41','1001','D-61','08089','04','P3001',3,NULL),
('S42','1001','D-60','08079','01','P1001',60,NULL),
('S43','1001','D-60','08079','01','P1002',1,NULL),
('S44','1001','D-60','08081','02','P1003',20,NULL),
('S45','1001','D-60','08088','01','P1003',20,NULL),
('S46','1001','D-60','08088','01','P1004',48,NULL),
('S47','1001','D-56','08079','01','P1002',1,NULL),
('S48','1001','D-56','08080','01','P2001',40,NULL),
('S49','1001','D-54','08081','02','P2002',40,NULL),
('S50','1001','D-54','08082','03','P2002',60,NULL),
('S51','1001','D-54','08082','03','P9001',20,NULL),
('S52','1001','D-52','08079','01','P1001',60,NULL),
('S53','1001','D-51','08087','03','P2001',60,NULL),
('S54','1001','D-49','08080','01','P1002',1,NULL),
('S55','1001','D-48','08079','01','P1001',40,NULL),
('S56','1001','D-48','08079','01','P2003',60,NULL),
('S57','1001','D-48','08081','02','P1003',60,NULL),
('S58','1001','D-48','08081','02','P2002',20,NULL),
('S59','1001','D-48','08088','01','P1003',40,NULL),
('S60','1001','D-48','08088','01','P1004',24,NULL),
('S61','1001','D-46','08089','04','P1001',60,NULL),
('S62','1001','D-45','08082','03','P1004',24,NULL),
('S63','1001','D-44','08079','01','P2001',20,NULL),
('S64','1001','D-44','08079','01','P2003',60,NULL),
('S65','1001','D-42','08080','01','P1002',1,NULL),
('S66','1001','D-42','08080','01','P2001',40,NULL),
('S67','1001','D-42','08081','02','P1003',40,NULL),
('S68','1001','D-42','08081','02','P2002',40,NULL),
('S69','1001','D-41','08087','03','P9002',72,NULL),
('S70','1001','D-40','08079','01','P1001',20,NULL),
('S71','1001','D-40','08079','01','P1002',3,NULL),
('S72','1001','D-36','08079','01','P2001',20,NULL),
('S73','1001','D-36','08079','01','P2003',60,NULL),
('S74','1001','D-36','08081','02','P2002',20,NULL),
('S75','1001','D-36','08082','03','P9001',40,NULL),
('S76','1001','D-36','08088','01','P1004',72,NULL),
('S77','1001','D-36','08088','01','P4002',20,NULL),
('S78','1001','D-35','08080','01','P3001',6,NULL),
('S79','1001','D-32','08079','01','P1002',2,NULL),
('S80','1001','D-31','08087','03','P2001',40,NULL),
('S81','1001','D-31','08087','03','P9002',48,NULL),
('S82','1001','D-31','08089','04','P1001',60,NULL),
('S83','1001','D-30','08081','02','P2002',20,NULL),
('S84','1001','D-30','08081','02','P5001',40,NULL),
('S85','1001','D-28','08079','01','P2001',60,NULL),
('S86','1001','D-28','08080','01','P1001',20,NULL),
('S87','1001','D-28','08080','01','P1002',2,NULL),
('S88','1001','D-27','08082','03','P1004',48,NULL),
('S89','1001','D-24','08079','01','P1001',20,NULL),
('S90','1001','D-24','08081','02','P5001',40,NULL),
('S91','1001','D-24','08088','01','P1004',48,NULL),
('S92','1001','D-24','08088','01','P4002',20,NULL),
('S93','1001','D-21','08080','01','P1001',40,NULL),
('S94','1001','D-21','08087','03','P2001',40,NULL),
('S95','1001','D-20','08079','01','P1001',60,NULL),
('S96','1001','D-18','08081','02','P5001',60,NULL),
('S97','1001','D-18','08082','03','P2002',20,NULL),
('S98','1001','D-18','08082','03','P9001',40,NULL),
('S99','1001','D-16','08079','01','P1002',2,NULL),
('S100','1001','D-16','08089','04','P1001',40,NULL),
('S101','1001','D-16','08089','04','P3001',2,NULL),
('S102','1001','D-14','08080','01','P2001',60,NULL),
('S103','1001','D-12','08079','01','P1001',60,NULL),
('S104','1001','D-12','08081','02','P5001',20,NULL),
('S105','1001','D-12','08088','01','P1004',24,NULL),
('S106','1001','D-11','08087','03','P9001',60,NULL),
('S107','1001','D-9','08082','03','P1004',24,NULL),
('S108','1001','D-8','08079','01','P1001',40,NULL),
('S109','1001','D-8','08079','01','P2001',40,NULL),
('S110','1001','D-8','08081','02','P2002',-10,NULL),
('S111','1001','D-7','08080','01','P1002',3,NULL),
('S112','1001','D-7','08080','01','P2001',60,NULL),
('S113','1001','D-6','08081','02','P1003',20,NULL),
('S114','1001','D-4','08079','01','P2001',60,NULL),
('S115','1001','D-1','08087','03','P2001',60,NULL),
('S116','1001','D-1','08087','03','P9001',20,NULL),
('S117','1001','D-1','08089','04','P1001',60,NULL),
('S118','1001','D-1','08089','04','P3001',5,NULL),
('S119','1001','D0','08079','01','P1002',3,NULL),
('S120','1001','D0','08079','01','P2001',60,NULL),
('S121','1001','D0','08080','01','P1002',1,NULL),
('S122','1001','D0','08080','01','P2001',-20,NULL),
('S123','1001','D0','08081','02','P2002',20,NULL),
('S124','1001','D0','08081','02','P5001',40,NULL),
('S125','1001','D0','08082','03','P2002',40,NULL),
('S126','1001','D0','08088','01','P1003',60,NULL),
('S127','1001','D0','08088','01','P4002',60,NULL);
INSERT INTO sales (ID, SELLERCD, WORKDATE, CUSTID, EMPID, PRODID, QTY, UNIT) VALUES
('S901','1001','20190107','08079','01','P1001',100,NULL),
('S902','1001','20190115','08080','01','P2001',60,NULL),
('S903','1001','20190122','08081','02','P2002',40,1000),   -- a line sold at a special unit price
('S951','1002','D-5','09001','01','P7001',40,NULL),
('S952','1002','D0','09001','01','P7001',20,NULL);

INSERT INTO purchases (ID, SELLERCD, WORKDATE, MAKERID, PRODID, QTY, UNIT) VALUES
('I1','1001','D-84','2001','P1003',100,NULL),
('I2','1001','D-84','2001','P1004',96,NULL),
('I3','1001','D-84','2001','P2001',60,NULL),
('I4','1001','D-84','2001','P2003',100,NULL),
('I5','1001','D-84','2001','P4001',48,NULL),
('I6','1001','D-84','2002','P1001',120,NULL),
('I7','1001','D-84','2002','P1002',7,NULL),
('I8','1001','D-84','2003','P2002',80,NULL),
('I9','1001','D-84','2003','P3001',12,NULL),
('I10','1001','D-84','2003','P4002',40,NULL),
('I11','1001','D-84','2003','P5001',20,NULL),
('I12','1001','D-84','2004','P9002',72,NULL),
('I13','1001','D-70','2001','P1003',40,NULL),
('I14','1001','D-70','2001','P1004',72,NULL),
('I15','1001','D-70','2001','P2001',140,NULL),
('I16','1001','D-70','2002','P1001',140,NULL),
('I17','1001','D-70','2002','P1002',4,NULL),
('I18','1001','D-70','2003','P3001',12,NULL),
('I19','1001','D-70','2003','P5001',20,NULL),
('I20','1001','D-70','2004','P9001',60,NULL),
('I21','1001','D-56','2001','P1003',120,NULL),
('I22','1001','D-56','2001','P1004',48,NULL),
('I23','1001','D-56','2001','P2001',140,NULL),
('I24','1001','D-56','2001','P2003',120,NULL),
('I25','1001','D-56','2002','P1001',160,NULL),
('I26','1001','D-56','2002','P1002',3,NULL),
('I27','1001','D-56','2003','P2002',120,NULL),
('I28','1001','D-56','2004','P9001',20,NULL),
('I29','1001','D-42','2001','P1003',40,NULL),
('I30','1001','D-42','2001','P1004',72,NULL),
('I31','1001','D-42','2001','P2001',100,NULL),
('I32','1001','D-42','2001','P2003',60,NULL),
('I33','1001','D-42','2002','P1001',100,NULL),
('I34','1001','D-42','2002','P1002',7,NULL),
('I35','1001','D-42','2003','P2002',100,NULL),
('I36','1001','D-42','2003','P3001',6,NULL),
('I37','1001','D-42','2003','P4002',20,NULL),
('I38','1001','D-42','2003','P5001',40,NULL),
('I39','1001','D-42','2004','P9001',40,NULL),
('I40','1001','D-42','2004','P9002',120,NULL),
('I41','1001','D-28','2001','P1004',96,NULL),
('I42','1001','D-28','2001','P2001',120,NULL),
('I43','1001','D-28','2002','P1001',200,NULL),
('I44','1001','D-28','2002','P1002',6,NULL),
('I45','1001','D-28','2003','P2002',20,NULL),
('I46','1001','D-28','2003','P3001',6,NULL),
('I47','1001','D-28','2003','P4002',20,NULL),
('I48','1001','D-28','2003','P5001',120,NULL),
('I49','1001','D-28','2004','P9001',40,NULL),
('I50','1001','D-14','2001','P1003',20,NULL),
('I51','1001','D-14','2001','P1004',72,NULL),
('I52','1001','D-14','2001','P2001',260,NULL),
('I53','1001','D-14','2002','P1001',160,NULL),
('I54','1001','D-14','2002','P1002',4,NULL),
('I55','1001','D-14','2003','P3001',6,NULL),
('I56','1001','D-14','2003','P5001',20,NULL),
('I57','1001','D-14','2004','P9001',80,NULL),
('I58','1001','D0','2001','P1003',60,NULL),
('I59','1001','D0','2001','P2001',40,NULL),
('I60','1001','D0','2002','P1002',5,NULL),
('I61','1001','D0','2003','P2002',60,NULL),
('I62','1001','D0','2003','P4002',60,NULL),
('I63','1001','D0','2003','P5001',40,NULL);
INSERT INTO purchases (ID, SELLERCD, WORKDATE, MAKERID, PRODID, QTY, UNIT) VALUES
('I901','1001','20190103','2002','P1001',300,NULL),
('I902','1001','20190110','2001','P2001',200,NULL),
('I903','1001','20190110','2003','P2002',100,NULL),
('I951','1002','D-6','3001','P7001',100,NULL);

-- payments: METHOD CASH / CARD / BANK; ACCOUNTNAME is the account shown in 종합일계표.
INSERT INTO payments (ID, SELLERCD, WORKDATE, CUSTID, EMPID, METHOD, AMOUNT, ACCOUNTNAME, MEMO) VALUES
('C1','1001','D-84','08079','01','CASH',150000,'현금',''),
('C2','1001','D-78','08081','02','BANK',130000,'국민은행',''),
('C3','1001','D-77','08080','01','CARD',380000,'카드',''),
('C4','1001','D-76','08079','01','CASH',130000,'현금',''),
('C5','1001','D-72','08082','03','CASH',120000,'현금',''),
('C6','1001','D-72','08088','01','CARD',130000,'카드',''),
('C7','1001','D-71','08087','03','CASH',200000,'현금',''),
('C8','1001','D-68','08079','01','CASH',480000,'현금',''),
('C9','1001','D-66','08081','02','BANK',100000,'국민은행',''),
('C10','1001','D-63','08080','01','CARD',260000,'카드',''),
('C11','1001','D-61','08089','04','BANK',310000,'국민은행',''),
('C12','1001','D-60','08079','01','CASH',240000,'현금',''),
('C13','1001','D-54','08081','02','BANK',90000,'국민은행',''),
('C14','1001','D-54','08082','03','CASH',160000,'현금',''),
('C15','1001','D-52','08079','01','CARD',190000,'카드',''),
('C16','1001','D-51','08087','03','CASH',120000,'현금',''),
('C17','1001','D-49','08080','01','CARD',150000,'카드',''),
('C18','1001','D-48','08088','01','CARD',160000,'카드',''),
('C19','1001','D-44','08079','01','CASH',270000,'현금',''),
('C20','1001','D-42','08081','02','BANK',220000,'국민은행',''),
('C21','1001','D-36','08079','01','CARD',400000,'카드',''),
('C22','1001','D-36','08082','03','BANK',80000,'국민은행',''),
('C23','1001','D-35','08080','01','CARD',310000,'카드',''),
('C24','1001','D-31','08087','03','CASH',360000,'현금',''),
('C25','1001','D-31','08089','04','BANK',210000,'국민은행',''),
('C26','1001','D-30','08081','02','BANK',130000,'국민은행',''),
('C27','1001','D-28','08079','01','CASH',270000,'현금',''),
('C28','1001','D-24','08088','01','CARD',180000,'카드',''),
('C29','1001','D-21','08080','01','CARD',270000,'카드',''),
('C30','1001','D-20','08079','01','CASH',150000,'현금',''),
('C31','1001','D-18','08081','02','BANK',180000,'국민은행',''),
('C32','1001','D-18','08082','03','BANK',130000,'국민은행',''),
('C33','1001','D-12','08079','01','CASH',250000,'현금',''),
('C34','1001','D-11','08087','03','CASH',160000,'현금',''),
('C35','1001','D-8','08081','02','BANK',30000,'국민은행',''),
('C36','1001','D-7','08080','01','CARD',420000,'카드',''),
('C37','1001','D-4','08079','01','CARD',220000,'카드',''),
('C38','1001','D-1','08089','04','BANK',370000,'국민은행',''),
('C39','1001','D0','08079','01','CARD',330000,'카드',''),
('C40','1001','D0','08080','01','CARD',90000,'카드',''),
('C41','1001','D0','08081','02','BANK',120000,'국민은행',''),
('C42','1001','D0','08082','03','CASH',80000,'현금',''),
('C43','1001','D0','08088','01','CARD',210000,'카드','');
INSERT INTO payments (ID, SELLERCD, WORKDATE, CUSTID, EMPID, METHOD, AMOUNT, ACCOUNTNAME, MEMO) VALUES
('C44','1001','D0','08087','03','BANK',150000,'신한은행','계좌이체 입금'),
('C901','1001','20190125','08079','01','CASH',200000,'현금',''),
('C902','1001','20190128','08080','01','CARD',100000,'카드',''),
('C951','1002','D0','09001','01','CASH',50000,'현금','');

INSERT INTO makerPayments (ID, SELLERCD, WORKDATE, MAKERID, AMOUNT, ACCOUNTNAME, MEMO) VALUES
('M1','1001','D-80','2001',400000,'국민은행','물품대금'),
('M2','1001','D-80','2002',600000,'국민은행','물품대금'),
('M3','1001','D-80','2003',400000,'신한은행','물품대금'),
('M4','1001','D-80','2004',100000,'신한은행','물품대금'),
('M5','1001','D-66','2001',200000,'국민은행','물품대금'),
('M6','1001','D-66','2002',400000,'국민은행','물품대금'),
('M7','1001','D-66','2003',200000,'신한은행','물품대금'),
('M8','1001','D-52','2001',400000,'국민은행','물품대금'),
('M9','1001','D-52','2002',400000,'국민은행','물품대금'),
('M10','1001','D-52','2003',100000,'신한은행','물품대금'),
('M11','1001','D-38','2001',200000,'국민은행','물품대금'),
('M12','1001','D-38','2002',500000,'국민은행','물품대금'),
('M13','1001','D-38','2003',300000,'신한은행','물품대금'),
('M14','1001','D-38','2004',200000,'신한은행','물품대금'),
('M15','1001','D-24','2001',200000,'국민은행','물품대금'),
('M16','1001','D-24','2002',600000,'국민은행','물품대금'),
('M17','1001','D-24','2003',300000,'신한은행','물품대금'),
('M18','1001','D-10','2001',300000,'국민은행','물품대금'),
('M19','1001','D-10','2002',400000,'국민은행','물품대금'),
('M20','1001','D-10','2003',100000,'신한은행','물품대금');
INSERT INTO makerPayments (ID, SELLERCD, WORKDATE, MAKERID, AMOUNT, ACCOUNTNAME, MEMO) VALUES
('M21','1001','D0','2001',1000000,'국민은행','이번달 결제'),
('M901','1001','20190131','2002',300000,'국민은행','1월 결제');

INSERT INTO expenses (ID, SELLERCD, WORKDATE, EMPID, ACCOUNTNAME, MEMO, AMOUNT) VALUES
('X1','1001','D-40','01','차량유지비','주유',70000),
('X2','1001','D-25','02','접대비','거래처 식사',120000),
('X3','1001','D-12','01','차량유지비','엔진오일 교환',90000),
('X4','1001','D-5','03','소모품비','영수증 용지',15000),
('X5','1001','D-1','01','차량유지비','주유',65000),
('X6','1001','D0','01','차량유지비','주유',80000),
('X7','1001','D0','02','복리후생비','직원 간식',32000),
('X8','1001','20190115','01','차량유지비','주유',50000);

-- empties: HOI rows carry the customer and salesperson, BAN rows the maker.
INSERT INTO empties (ID, SELLERCD, WORKDATE, DIR, CUSTID, MAKERID, EMPID, BOTTLEID, QTY) VALUES
('E1','1001','D-80','HOI','08079',NULL,'01','B01',80),
('E2','1001','D-80','HOI','08079',NULL,'01','B03',1),
('E3','1001','D-80','HOI','08079',NULL,'01','B05',4),
('E4','1001','D-72','HOI','08081',NULL,'02','B01',48),
('E5','1001','D-72','HOI','08081',NULL,'02','B02',48),
('E6','1001','D-72','HOI','08081',NULL,'02','B05',4),
('E7','1001','D-70','HOI','08080',NULL,'01','B01',32),
('E8','1001','D-70','HOI','08080',NULL,'01','B03',4),
('E9','1001','D-70','HOI','08080',NULL,'01','B05',1),
('E10','1001','D-64','HOI','08079',NULL,'01','B01',48),
('E11','1001','D-64','HOI','08079',NULL,'01','B02',48),
('E12','1001','D-64','HOI','08079',NULL,'01','B03',5),
('E13','1001','D-64','HOI','08079',NULL,'01','B05',4),
('E14','1001','D-63','HOI','08082',NULL,'03','B01',16),
('E15','1001','D-61','HOI','08087',NULL,'03','B01',32),
('E16','1001','D-61','HOI','08087',NULL,'03','B05',1),
('E17','1001','D-60','HOI','08088',NULL,'01','B01',32),
('E18','1001','D-60','HOI','08088',NULL,'01','B02',48),
('E19','1001','D-60','HOI','08088',NULL,'01','B05',4),
('E20','1001','D-48','HOI','08079',NULL,'01','B01',48),
('E21','1001','D-48','HOI','08079',NULL,'01','B02',128),
('E22','1001','D-48','HOI','08079',NULL,'01','B03',2),
('E23','1001','D-48','HOI','08079',NULL,'01','B05',8),
('E24','1001','D-48','HOI','08081',NULL,'02','B01',48),
('E25','1001','D-48','HOI','08081',NULL,'02','B02',64),
('E26','1001','D-48','HOI','08081',NULL,'02','B05',5),
('E27','1001','D-46','HOI','08089',NULL,'04','B02',112),
('E28','1001','D-46','HOI','08089',NULL,'04','B05',5),
('E29','1001','D-42','HOI','08080',NULL,'01','B01',64),
('E30','1001','D-42','HOI','08080',NULL,'01','B03',2),
('E31','1001','D-42','HOI','08080',NULL,'01','B05',3),
('E32','1001','D-32','HOI','08079',NULL,'01','B01',128),
('E33','1001','D-32','HOI','08079',NULL,'01','B02',16),
('E34','1001','D-32','HOI','08079',NULL,'01','B03',5),
('E35','1001','D-32','HOI','08079',NULL,'01','B05',7),
('E36','1001','D-27','HOI','08082',NULL,'03','B01',48),
('E37','1001','D-27','HOI','08082',NULL,'03','B05',2),
('E38','1001','D-24','HOI','08081',NULL,'02','B01',64),
('E39','1001','D-24','HOI','08081',NULL,'02','B02',32),
('E40','1001','D-24','HOI','08081',NULL,'02','B05',4),
('E41','1001','D-21','HOI','08087',NULL,'03','B01',112),
('E42','1001','D-21','HOI','08087',NULL,'03','B05',5),
('E43','1001','D-16','HOI','08079',NULL,'01','B01',48),
('E44','1001','D-16','HOI','08079',NULL,'01','B02',64),
('E45','1001','D-16','HOI','08079',NULL,'01','B03',2),
('E46','1001','D-16','HOI','08079',NULL,'01','B05',5),
('E47','1001','D-14','HOI','08080',NULL,'01','B01',48),
('E48','1001','D-14','HOI','08080',NULL,'01','B02',48),
('E49','1001','D-14','HOI','08080',NULL,'01','B03',2),
('E50','1001','D-14','HOI','08080',NULL,'01','B05',4),
('E51','1001','D-12','HOI','08088',NULL,'01','B01',32),
('E52','1001','D-12','HOI','08088',NULL,'01','B02',32),
('E53','1001','D-12','HOI','08088',NULL,'01','B05',3),
('E54','1001','D-6','HOI','08081',NULL,'02','B02',16),
('E55','1001','D-77','BAN',NULL,'2001',NULL,'B01',72),
('E56','1001','D-77','BAN',NULL,'2001',NULL,'B05',3),
('E57','1001','D-63','BAN',NULL,'2001',NULL,'B01',129),
('E58','1001','D-63','BAN',NULL,'2002',NULL,'B02',86),
('E59','1001','D-63','BAN',NULL,'2002',NULL,'B03',8),
('E60','1001','D-63','BAN',NULL,'2001',NULL,'B05',8),
('E61','1001','D-49','BAN',NULL,'2001',NULL,'B01',57),
('E62','1001','D-49','BAN',NULL,'2002',NULL,'B02',43),
('E63','1001','D-49','BAN',NULL,'2001',NULL,'B05',4),
('E64','1001','D-35','BAN',NULL,'2001',NULL,'B01',144),
('E65','1001','D-35','BAN',NULL,'2002',NULL,'B02',273),
('E66','1001','D-35','BAN',NULL,'2002',NULL,'B03',3),
('E67','1001','D-35','BAN',NULL,'2001',NULL,'B05',18),
('E68','1001','D-21','BAN',NULL,'2001',NULL,'B01',316),
('E69','1001','D-21','BAN',NULL,'2002',NULL,'B02',43),
('E70','1001','D-21','BAN',NULL,'2002',NULL,'B03',4),
('E71','1001','D-21','BAN',NULL,'2001',NULL,'B05',16),
('E72','1001','D-7','BAN',NULL,'2001',NULL,'B01',115),
('E73','1001','D-7','BAN',NULL,'2002',NULL,'B02',129),
('E74','1001','D-7','BAN',NULL,'2002',NULL,'B03',3),
('E75','1001','D-7','BAN',NULL,'2001',NULL,'B05',10);
INSERT INTO empties (ID, SELLERCD, WORKDATE, DIR, CUSTID, MAKERID, EMPID, BOTTLEID, QTY) VALUES
('E76','1001','D-14','HOI','08080',NULL,'01','B04',2),
('E77','1001','D-7','BAN',NULL,'2002',NULL,'B04',2),
('E78','1001','D0','HOI','08079',NULL,'01','B01',40),
('E79','1001','D0','HOI','08079',NULL,'01','B05',2),
('E80','1001','D0','HOI','08080',NULL,'01','B03',1),
('E81','1001','D0','HOI','08080',NULL,'01','B04',1),
('E82','1001','D0','BAN',NULL,'2001',NULL,'B01',60),
('E83','1001','D0','BAN',NULL,'2002',NULL,'B02',40),
('E901','1001','20190110','HOI','08079',NULL,'01','B02',80),
('E902','1001','20190120','BAN',NULL,'2001',NULL,'B01',50);

-- warehouse log: most rows are derived from the movements above at the end of this file (IDs W1..);
-- these rows are what the warehouse counted differently (breakage, a miscount), so 창고대비 전산재고 shows gaps.
INSERT INTO warehouseLog (ID, SELLERCD, WORKDATE, ITEMID, IP, CHUL) VALUES
('WX1','1001','D-20','P1001',0,2),
('WX2','1001','D-5','P2001',0,3),
('WX3','1001','D-1','B01',0,10),
('WX4','1001','D0','P2002',5,0),
('WX5','1001','20190131','P1001',0,4);

INSERT INTO supports (ID, SELLERCD, WORKDATE, CUSTID, EMPID, JIPRODCLSNAME, CNT, PRICE) VALUES
('J1','1001','D-50','08079','01','냉장고',1,450000),
('J2','1001','D-20','08079','01','파라솔',4,60000),
('J3','1001','D-35','08080','01','간판',1,300000),
('J4','1001','D-10','08081','02','테이블',2,80000),
('J5','1001','D-3','08082','03','판촉물',10,50000),
('J6','1001','D0','08087','03','냉장고',1,450000),
('J7','1001','20190120','08079','01','오프너',20,20000);

-- rentals (대여금). R1 08079: paid plans, one overdue unpaid plan (M-2), one repaid today, this month's plan
-- unpaid (overdue once its day has passed), future plans. R2 08080: paid, overdue, future. R3 08088: lent today.
INSERT INTO rentals VALUES
('R1','1001','08079','M-7/20',3000000),
('R2','1001','08080','M-3/20',1000000),
('R3','1001','08088','D0',500000);
INSERT INTO rentalPlans (RENTALID, SEQ, PLANDATE, PLANPRICE, EXPIREDATE, EXPIREPRICE) VALUES
('R1',1,'M-6/25',300000,'M-6/24',300000),
('R1',2,'M-5/25',300000,'M-5/25',300000),
('R1',3,'M-4/25',300000,'M-4/23',300000),
('R1',4,'M-3/25',300000,'M-3/28',300000),
('R1',5,'M-2/25',300000,'',0),
('R1',6,'M-1/25',300000,'D0',300000),
('R1',7,'M0/25',300000,'',0),
('R1',8,'M1/25',300000,'',0),
('R1',9,'M2/25',300000,'',0),
('R1',10,'M3/25',300000,'',0),
('R2',1,'M-2/10',200000,'M-2/09',200000),
('R2',2,'M-1/10',200000,'',0),
('R2',3,'M0/10',200000,'',0),
('R2',4,'M1/10',200000,'',0),
('R2',5,'M2/10',200000,'',0),
('R3',1,'M1/15',250000,'',0),
('R3',2,'M2/15',250000,'',0);

-- schedules: day 10 has two shared (O) notes by 01 and 02, day 15 two personal (S) notes of 01;
-- 03 and 02 have their own personal notes. E3 shows every note of a day, in IDX order.
INSERT INTO schedules (IDX, SELLERCD, WORKDATE, EMP_CD, TYPE, NOTE, REGDATE) VALUES
(1,'1001','M-1/15','01','S','가나주점 결제 확인','M-1/14 18:00:00'),
(2,'1001','M-1/20','09','O','월말 재고조사','M-1/02 09:00:00'),
(3,'1001','M0/03','01','S','가나주점 방문 (냉장고 점검)','M0/01 09:00:00'),
(4,'1001','M0/05','02','O','월간 영업회의 10시','M0/01 09:10:00'),
(5,'1001','M0/10','01','O','하이트진로 신제품 설명회','M0/01 09:20:00'),
(6,'1001','M0/10','02','O','신제품 설명회 장소 변경: 본사 2층','M0/02 10:00:00'),
(7,'1001','M0/15','01','S','다라호프 대여금 상환 독촉','M0/02 10:30:00'),
(8,'1001','M0/15','01','S','다라호프 사장님 통화 (오후 3시)','M0/02 11:00:00'),
(9,'1001','M0/20','03','S','사아마트 판촉 행사 준비','M0/02 11:30:00'),
(10,'1001','M0/25','09','O','거래처 송년회','M0/02 12:00:00'),
(11,'1001','D0','01','S','서울슈퍼 대여 계약','D-1 17:00:00'),
(12,'1001','D0','02','S','마바식당 미수금 수금','D-1 17:10:00'),
(13,'1002','M0/07','01','O','동해주류 정기 점검','M0/01 08:00:00');

-- group documents (TYPE 1 기안서, 4 일지) with approval lines and comments.
INSERT INTO docs (PAPER_NO, SELLERCD, TYPE, WRITE_EMP_ID, CUSTID, SUBJECT, CONTENTS, STATUS, REG_DATE, REQUEST_DAY) VALUES
('100001','1001','1','01','08079','냉장고 지원 요청','가나주점 냉장고 고장으로 교체 지원을 요청합니다.' || CHAR(10) || '월 매출 100만원 이상 업소입니다.','U','D-2 09:10:00','D-2'),
('100002','1001','1','01','08080','파라솔 4개 지원 품의','여름 야외 영업용 파라솔 4개 지원 요청드립니다.','A','D-6 11:00:00','D-6'),
('100003','1001','1','03','08082','납품 단가 인하 요청','사아마트 처음처럼 단가 인하 요청 건입니다.','R','D-12 10:00:00','D-12'),
('100004','1001','1','01','08081','신규 거래처 등록 요청','마바식당 신규 거래 조건 (작성중)','S','D-1 17:30:00',''),
('100005','1001','4','01','08079','주간 영업일지','가나주점, 다라호프, 서울슈퍼 방문.' || CHAR(10) || '다라호프 대여금 상환 협의.','E','D-8 18:00:00','D-8'),
('100006','1001','4','03','08087','동백식당 방문 일지','신규 업소 동백식당 방문, 막걸리 납품 협의.','D','D-4 17:00:00','D-4'),
('100007','1001','1','02','08081','마바식당 테이블 지원','테이블 2조 지원 요청드립니다.','U','D0 08:50:00','D0');
INSERT INTO docApprovals (PAPER_NO, SEQ, APPROVAL_CD, STATUS, APPROVAL_DATE) VALUES
('100001',1,'02','N',''),
('100001',2,'09','N',''),
('100002',1,'02','A','D-5 14:20'),
('100002',2,'09','N',''),
('100003',1,'02','R','D-11 16:05'),
('100004',1,'02','N',''),
('100005',1,'02','A','D-7 09:00'),
('100006',1,'02','D','D-3 10:30'),
('100007',1,'09','N','');
INSERT INTO docComments (PAPER_NO, COMMENT_REG_DATE, COMMENT_EMP_ID, NOTE) VALUES
('100002','D-5 14:20:31','02','확인했습니다. 사장님 결재 부탁드립니다.'),
('100003','D-11 16:05:10','02','현재 단가 유지합니다. 재검토 후 상신 바랍니다.'),
('100005','D-7 09:00:12','02','수고하셨습니다.'),
('100006','D-3 10:30:00','02','방문 결과 보완 후 다시 올려주세요.');

-- fuel log of employee 01 (the one with the car)
INSERT INTO oil (OIL_SEQ, SELLERCD, EMPID, OIL_DATE, OIL_TYPE, OIL_LITER, OIL_PAY, OIL_KM, OIL_MEMO, CARNO) VALUES
(1,'1001','01','D-10','02',38,61000,83400,'','12가3456'),
(2,'1001','01','D-3','02',42,67200,83980,'고속도로 주유소','12가3456'),
(3,'1001','01','D0','02',40,64000,84210,'','12가3456'),
(4,'1001','01','D0','09',0,15000,84215,'세차','12가3456');

-- ------------------------------------------------------------------ relative dates -> real dates
-- reldates maps every code used above to a real date: DAT 'yyyyMMdd', DASH 'yyyy-MM-dd'.
CREATE TABLE reldates (CODE VARCHAR(12) PRIMARY KEY, DAT VARCHAR(8) NOT NULL, DASH VARCHAR(10) NOT NULL);
INSERT INTO reldates
  SELECT 'D' || X, FORMATDATETIME(D, 'yyyyMMdd'), FORMATDATETIME(D, 'yyyy-MM-dd')
  FROM (SELECT X, DATEADD('DAY', X, CURRENT_DATE) D FROM SYSTEM_RANGE(-400, 400));
INSERT INTO reldates
  SELECT 'M' || M || '/' || LPAD(CAST(N AS VARCHAR), 2, '0'), FORMATDATETIME(D, 'yyyyMMdd'), FORMATDATETIME(D, 'yyyy-MM-dd')
  FROM (SELECT A.X M, B.X N, DATEADD('DAY', B.X - 1, DATEADD('MONTH', A.X, DATE_TRUNC('MONTH', CURRENT_DATE))) D
        FROM SYSTEM_RANGE(-12, 12) A, SYSTEM_RANGE(1, 28) B);

-- date columns ('yyyyMMdd')
UPDATE employees t SET CAR_INSPECT_DAY = (SELECT r.DAT FROM reldates r WHERE r.CODE = t.CAR_INSPECT_DAY) WHERE t.CAR_INSPECT_DAY IN (SELECT CODE FROM reldates);
UPDATE products t SET STARTDATE = (SELECT r.DAT FROM reldates r WHERE r.CODE = t.STARTDATE) WHERE t.STARTDATE IN (SELECT CODE FROM reldates);
UPDATE sales t SET WORKDATE = (SELECT r.DAT FROM reldates r WHERE r.CODE = t.WORKDATE) WHERE t.WORKDATE IN (SELECT CODE FROM reldates);
UPDATE purchases t SET WORKDATE = (SELECT r.DAT FROM reldates r WHERE r.CODE = t.WORKDATE) WHERE t.WORKDATE IN (SELECT CODE FROM reldates);
UPDATE payments t SET WORKDATE = (SELECT r.DAT FROM reldates r WHERE r.CODE = t.WORKDATE) WHERE t.WORKDATE IN (SELECT CODE FROM reldates);
UPDATE makerPayments t SET WORKDATE = (SELECT r.DAT FROM reldates r WHERE r.CODE = t.WORKDATE) WHERE t.WORKDATE IN (SELECT CODE FROM reldates);
UPDATE expenses t SET WORKDATE = (SELECT r.DAT FROM reldates r WHERE r.CODE = t.WORKDATE) WHERE t.WORKDATE IN (SELECT CODE FROM reldates);
UPDATE empties t SET WORKDATE = (SELECT r.DAT FROM reldates r WHERE r.CODE = t.WORKDATE) WHERE t.WORKDATE IN (SELECT CODE FROM reldates);
UPDATE warehouseLog t SET WORKDATE = (SELECT r.DAT FROM reldates r WHERE r.CODE = t.WORKDATE) WHERE t.WORKDATE IN (SELECT CODE FROM reldates);
UPDATE supports t SET WORKDATE = (SELECT r.DAT FROM reldates r WHERE r.CODE = t.WORKDATE) WHERE t.WORKDATE IN (SELECT CODE FROM reldates);
UPDATE rentals t SET LOANDATE = (SELECT r.DAT FROM reldates r WHERE r.CODE = t.LOANDATE) WHERE t.LOANDATE IN (SELECT CODE FROM reldates);
UPDATE rentalPlans t SET PLANDATE = (SELECT r.DAT FROM reldates r WHERE r.CODE = t.PLANDATE) WHERE t.PLANDATE IN (SELECT CODE FROM reldates);
UPDATE rentalPlans t SET EXPIREDATE = (SELECT r.DAT FROM reldates r WHERE r.CODE = t.EXPIREDATE) WHERE t.EXPIREDATE IN (SELECT CODE FROM reldates);
UPDATE schedules t SET WORKDATE = (SELECT r.DAT FROM reldates r WHERE r.CODE = t.WORKDATE) WHERE t.WORKDATE IN (SELECT CODE FROM reldates);
UPDATE docs t SET REQUEST_DAY = (SELECT r.DAT FROM reldates r WHERE r.CODE = t.REQUEST_DAY) WHERE t.REQUEST_DAY IN (SELECT CODE FROM reldates);
UPDATE oil t SET OIL_DATE = (SELECT r.DAT FROM reldates r WHERE r.CODE = t.OIL_DATE) WHERE t.OIL_DATE IN (SELECT CODE FROM reldates);

-- timestamp columns ('<code> HH:mm[:ss]' -> 'yyyy-MM-dd HH:mm[:ss]')
UPDATE schedules t SET REGDATE = (SELECT r.DASH FROM reldates r WHERE r.CODE = SUBSTRING(t.REGDATE, 1, LOCATE(' ', t.REGDATE) - 1))
  || SUBSTRING(t.REGDATE, LOCATE(' ', t.REGDATE)) WHERE SUBSTRING(t.REGDATE, 1, LOCATE(' ', t.REGDATE) - 1) IN (SELECT CODE FROM reldates);
UPDATE docs t SET REG_DATE = (SELECT r.DASH FROM reldates r WHERE r.CODE = SUBSTRING(t.REG_DATE, 1, LOCATE(' ', t.REG_DATE) - 1))
  || SUBSTRING(t.REG_DATE, LOCATE(' ', t.REG_DATE)) WHERE SUBSTRING(t.REG_DATE, 1, LOCATE(' ', t.REG_DATE) - 1) IN (SELECT CODE FROM reldates);
UPDATE docApprovals t SET APPROVAL_DATE = (SELECT r.DASH FROM reldates r WHERE r.CODE = SUBSTRING(t.APPROVAL_DATE, 1, LOCATE(' ', t.APPROVAL_DATE) - 1))
  || SUBSTRING(t.APPROVAL_DATE, LOCATE(' ', t.APPROVAL_DATE)) WHERE SUBSTRING(t.APPROVAL_DATE, 1, LOCATE(' ', t.APPROVAL_DATE) - 1) IN (SELECT CODE FROM reldates);
UPDATE docComments t SET COMMENT_REG_DATE = (SELECT r.DASH FROM reldates r WHERE r.CODE = SUBSTRING(t.COMMENT_REG_DATE, 1, LOCATE(' ', t.COMMENT_REG_DATE) - 1))
  || SUBSTRING(t.COMMENT_REG_DATE, LOCATE(' ', t.COMMENT_REG_DATE)) WHERE SUBSTRING(t.COMMENT_REG_DATE, 1, LOCATE(' ', t.COMMENT_REG_DATE) - 1) IN (SELECT CODE FROM reldates);

DROP TABLE reldates;

-- ------------------------------------------------------------------ warehouse log from the movements
-- What came in and went out of the warehouse each day: purchases and returns in, sales out; empties collected
-- in, empties sent back out. Together with the WX rows and the OPEN_W values this gives the 창고 side of E42/E43.
INSERT INTO warehouseLog (ID, SELLERCD, WORKDATE, ITEMID, IP, CHUL)
SELECT 'W' || ROW_NUMBER() OVER (ORDER BY WORKDATE, SELLERCD, ITEMID), SELLERCD, WORKDATE, ITEMID, SUM(IP), SUM(CHUL) FROM (
  SELECT SELLERCD, WORKDATE, PRODID ITEMID, QTY IP, 0 CHUL FROM purchases
  UNION ALL
  SELECT SELLERCD, WORKDATE, PRODID, CASE WHEN QTY < 0 THEN -QTY ELSE 0 END, CASE WHEN QTY > 0 THEN QTY ELSE 0 END FROM sales
  UNION ALL
  SELECT SELLERCD, WORKDATE, BOTTLEID, CASE WHEN DIR = 'HOI' THEN QTY ELSE 0 END, CASE WHEN DIR = 'BAN' THEN QTY ELSE 0 END FROM empties
) m GROUP BY SELLERCD, WORKDATE, ITEMID;
